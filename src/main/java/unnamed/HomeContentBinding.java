/*
 * Holds typed references to the root FrameLayout of the home content and to 21 of its descendants,
 * found by id once in bind and kept in final fields. bind checks the views one by one and, at the
 * first absent id, stops and throws with that id's resource name. Only when all are present does
 * it call the private constructor, which just stores them, and getRoot then hands back the root
 * that was passed to bind.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braderen.cherish.R;

/**
 * View binding of res/layout/home_content.xml, the home content included (id content) in the
 * home layout (HomeFragmentBinding.content); written the way view binding generates it.
 */
public final class HomeContentBinding implements ViewBinding {
  /**
   * The view passed to bind, kept so getRoot can return it; it is the FrameLayout produced by the
   * cast at the end of bind.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public view field is assigned once by the constructor and never reassigned; it is
   * non-null because bind throws before construction if any lookup fails.
   */
  @NonNull
  public final LinearLayout bannerContainer;

  @NonNull
  public final TextView cityPickIcon;

  @NonNull
  public final TextView cityText;

  @NonNull
  public final FrameLayout connectLayout;

  @NonNull
  public final LinearLayout connectedLayout;

  @NonNull
  public final TextView connectingAnim;

  @NonNull
  public final TextView connectingText;

  @NonNull
  public final LinearLayout disconnectLayout;

  @NonNull
  public final TextView downloadUnit;

  @NonNull
  public final TextView downloadValue;

  /**
   * flagImage is the only ImageView here; the other icon fields, cityPickIcon, mapIcon and
   * menuIcon, are typed as TextView.
   */
  @NonNull
  public final ImageView flagImage;

  @NonNull
  public final TextView mapIcon;

  @NonNull
  public final TextView menuIcon;

  @NonNull
  public final FrameLayout nativeAdContainer;

  /**
   * The layout's view with id native_ad_view has to be a TemplateView or a subclass of it, or bind
   * fails on a cast.
   */
  @NonNull
  public final TemplateView nativeAdView;

  @NonNull
  public final TextView pingText;

  @NonNull
  public final TextView powerAnim;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final LinearLayout serverLayout;

  @NonNull
  public final TextView uploadUnit;

  @NonNull
  public final TextView uploadValue;

  /**
   * Parameters come in the same order as the fields and as the arguments passed at the end of
   * bind; adding a view means changing all three places together.
   */
  private HomeContentBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout bannerContainer,
      @NonNull TextView cityPickIcon,
      @NonNull TextView cityText,
      @NonNull FrameLayout connectLayout,
      @NonNull LinearLayout connectedLayout,
      @NonNull TextView connectingAnim,
      @NonNull TextView connectingText,
      @NonNull LinearLayout disconnectLayout,
      @NonNull TextView downloadUnit,
      @NonNull TextView downloadValue,
      @NonNull ImageView flagImage,
      @NonNull TextView mapIcon,
      @NonNull TextView menuIcon,
      @NonNull FrameLayout nativeAdContainer,
      @NonNull TemplateView nativeAdView,
      @NonNull TextView pingText,
      @NonNull TextView powerAnim,
      @NonNull ScrollView scrollView,
      @NonNull LinearLayout serverLayout,
      @NonNull TextView uploadUnit,
      @NonNull TextView uploadValue) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.cityPickIcon = cityPickIcon;
    this.cityText = cityText;
    this.connectLayout = connectLayout;
    this.connectedLayout = connectedLayout;
    this.connectingAnim = connectingAnim;
    this.connectingText = connectingText;
    this.disconnectLayout = disconnectLayout;
    this.downloadUnit = downloadUnit;
    this.downloadValue = downloadValue;
    this.flagImage = flagImage;
    this.mapIcon = mapIcon;
    this.menuIcon = menuIcon;
    this.nativeAdContainer = nativeAdContainer;
    this.nativeAdView = nativeAdView;
    this.pingText = pingText;
    this.powerAnim = powerAnim;
    this.scrollView = scrollView;
    this.serverLayout = serverLayout;
    this.uploadUnit = uploadUnit;
    this.uploadValue = uploadValue;
  }

  /**
   * Returns the same root instance on every call, typed as FrameLayout rather than View.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the root of the inflated home content; the views are searched below it, so
   * the root itself is never one of the looked-up views.
   */
  @NonNull
  public static HomeContentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was not
    // found, which is what the error message reports.
    int id;
    // The labeled block lets each failed lookup jump straight to the throw below without nesting;
    // the success path returns, so control only leaves the block by break.
    missingId: {
      // Lookups run in alphabetical order of id, so when several views are absent only the first
      // in that order is reported.
      id = R.id.banner_container;
      LinearLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      // A view with the right id but of another class never reaches this null check: the
      // assignment from the generic lookup throws a ClassCastException instead.
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.city_pick_icon;
      TextView cityPickIcon = ViewBindings.findChildViewById(rootView, id);
      if (cityPickIcon == null) {
        break missingId;
      }

      id = R.id.city_text;
      TextView cityText = ViewBindings.findChildViewById(rootView, id);
      if (cityText == null) {
        break missingId;
      }

      id = R.id.connect_layout;
      FrameLayout connectLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectLayout == null) {
        break missingId;
      }

      id = R.id.connected_layout;
      LinearLayout connectedLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectedLayout == null) {
        break missingId;
      }

      id = R.id.connecting_anim;
      TextView connectingAnim = ViewBindings.findChildViewById(rootView, id);
      if (connectingAnim == null) {
        break missingId;
      }

      id = R.id.connecting_text;
      TextView connectingText = ViewBindings.findChildViewById(rootView, id);
      if (connectingText == null) {
        break missingId;
      }

      id = R.id.disconnect_layout;
      LinearLayout disconnectLayout = ViewBindings.findChildViewById(rootView, id);
      if (disconnectLayout == null) {
        break missingId;
      }

      id = R.id.download_unit;
      TextView downloadUnit = ViewBindings.findChildViewById(rootView, id);
      if (downloadUnit == null) {
        break missingId;
      }

      id = R.id.download_value;
      TextView downloadValue = ViewBindings.findChildViewById(rootView, id);
      if (downloadValue == null) {
        break missingId;
      }

      id = R.id.flag_image;
      ImageView flagImage = ViewBindings.findChildViewById(rootView, id);
      if (flagImage == null) {
        break missingId;
      }

      id = R.id.map_icon;
      TextView mapIcon = ViewBindings.findChildViewById(rootView, id);
      if (mapIcon == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      TextView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.native_ad_view;
      TemplateView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.ping_text;
      TextView pingText = ViewBindings.findChildViewById(rootView, id);
      if (pingText == null) {
        break missingId;
      }

      id = R.id.power_anim;
      TextView powerAnim = ViewBindings.findChildViewById(rootView, id);
      if (powerAnim == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.server_layout;
      LinearLayout serverLayout = ViewBindings.findChildViewById(rootView, id);
      if (serverLayout == null) {
        break missingId;
      }

      id = R.id.upload_unit;
      TextView uploadUnit = ViewBindings.findChildViewById(rootView, id);
      if (uploadUnit == null) {
        break missingId;
      }

      id = R.id.upload_value;
      TextView uploadValue = ViewBindings.findChildViewById(rootView, id);
      if (uploadValue == null) {
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a FrameLayout.
      return new HomeContentBinding((FrameLayout) rootView, bannerContainer,
          cityPickIcon,
          cityText,
          connectLayout,
          connectedLayout,
          connectingAnim,
          connectingText,
          disconnectLayout,
          downloadUnit,
          downloadValue,
          flagImage,
          mapIcon,
          menuIcon,
          nativeAdContainer,
          nativeAdView,
          pingText,
          powerAnim,
          scrollView,
          serverLayout,
          uploadUnit,
          uploadValue);
    }
    // getResourceName turns the numeric id into its package:type/entry name; with banner_container
    // and city_pick_icon found but city_text absent, id is R.id.city_text and the message ends in
    // id/city_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
