/*
 * Holds the views of the connection report layout: location, IP, ping, loss and timer texts,
 * upload and download speeds with their icons and units, two ad containers and an included report
 * card. inflate builds the tree with no parent and passes it to bind. bind looks up sixteen child
 * views by id in a fixed order. The included card is wrapped in its own ReportCardBinding rather
 * than kept as a plain view. Any missing id throws, so every field of a returned binding is set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braderen.cherish.R;

/**
 * View binding of res/layout/activity_server_connect_result.xml (the connect report screen),
 * written the way view binding generates it. reportCard is the included title bar.
 */
public final class ActivityServerConnectResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cityText;

  @NonNull
  public final ImageView downloadIcon;

  @NonNull
  public final TextView downloadSpeedText;

  @NonNull
  public final TextView downloadUnitText;

  @NonNull
  public final ImageView flagImage;

  @NonNull
  public final TextView ipText;

  @NonNull
  public final TextView lossText;

  @NonNull
  public final FrameLayout nativeAdContainer;

  @NonNull
  public final TemplateView nativeAdView;

  @NonNull
  public final TextView pingText;

  @NonNull
  public final FrameLayout placeholderLayout;

  /**
   * This holds the binding that ReportCardBinding.bind built on the included layout's root view,
   * not that view itself. Views inside the included layout are reached through this object's
   * fields.
   */
  @NonNull
  public final ReportCardBinding reportCard;

  @NonNull
  public final TextView timerText;

  @NonNull
  public final ImageView uploadIcon;

  @NonNull
  public final TextView uploadSpeedText;

  @NonNull
  public final TextView uploadUnitText;

  private ActivityServerConnectResultBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cityText,
      @NonNull ImageView downloadIcon,
      @NonNull TextView downloadSpeedText,
      @NonNull TextView downloadUnitText,
      @NonNull ImageView flagImage,
      @NonNull TextView ipText,
      @NonNull TextView lossText,
      @NonNull FrameLayout nativeAdContainer,
      @NonNull TemplateView nativeAdView,
      @NonNull TextView pingText,
      @NonNull FrameLayout placeholderLayout,
      @NonNull ReportCardBinding reportCard,
      @NonNull TextView timerText,
      @NonNull ImageView uploadIcon,
      @NonNull TextView uploadSpeedText,
      @NonNull TextView uploadUnitText) {
    this.rootView = rootView;
    this.cityText = cityText;
    this.downloadIcon = downloadIcon;
    this.downloadSpeedText = downloadSpeedText;
    this.downloadUnitText = downloadUnitText;
    this.flagImage = flagImage;
    this.ipText = ipText;
    this.lossText = lossText;
    this.nativeAdContainer = nativeAdContainer;
    this.nativeAdView = nativeAdView;
    this.pingText = pingText;
    this.placeholderLayout = placeholderLayout;
    this.reportCard = reportCard;
    this.timerText = timerText;
    this.uploadIcon = uploadIcon;
    this.uploadSpeedText = uploadSpeedText;
    this.uploadUnitText = uploadUnitText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServerConnectResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflated without a parent, so the caller must attach getRoot() itself; the root's XML layout
    // params are not applied here.
    View root = inflater.inflate(R.layout.activity_server_connect_result, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivityServerConnectResultBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup first stores its id in id, so breaking out of this block reports the first view
    // that was not found; the later lookups are skipped.
    missingId: {
      id = R.id.city_text;
      TextView cityText = ViewBindings.findChildViewById(rootView, id);
      if (cityText == null) {
        break missingId;
      }

      id = R.id.download_icon;
      ImageView downloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (downloadIcon == null) {
        break missingId;
      }

      id = R.id.download_speed_text;
      TextView downloadSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (downloadSpeedText == null) {
        break missingId;
      }

      id = R.id.download_unit_text;
      TextView downloadUnitText = ViewBindings.findChildViewById(rootView, id);
      if (downloadUnitText == null) {
        break missingId;
      }

      id = R.id.flag_image;
      ImageView flagImage = ViewBindings.findChildViewById(rootView, id);
      if (flagImage == null) {
        break missingId;
      }

      id = R.id.ip_text;
      TextView ipText = ViewBindings.findChildViewById(rootView, id);
      if (ipText == null) {
        break missingId;
      }

      id = R.id.loss_text;
      TextView lossText = ViewBindings.findChildViewById(rootView, id);
      if (lossText == null) {
        break missingId;
      }

      id = R.id.native_ad_container;
      FrameLayout nativeAdContainer = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdContainer == null) {
        break missingId;
      }

      id = R.id.native_ad_view;
      // The generic result is cast to TemplateView on assignment, so a view of another class under
      // this id throws ClassCastException rather than the missing-view error.
      TemplateView nativeAdView = ViewBindings.findChildViewById(rootView, id);
      if (nativeAdView == null) {
        break missingId;
      }

      id = R.id.ping_text;
      TextView pingText = ViewBindings.findChildViewById(rootView, id);
      if (pingText == null) {
        break missingId;
      }

      id = R.id.placeholder_layout;
      FrameLayout placeholderLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeholderLayout == null) {
        break missingId;
      }

      id = R.id.report_card;
      // The included layout's root is fetched as a plain View because it is handed whole to
      // ReportCardBinding.bind below.
      View reportCard = ViewBindings.findChildViewById(rootView, id);
      if (reportCard == null) {
        break missingId;
      }
      // This nested bind runs before the timer and upload lookups. Whatever ReportCardBinding.bind
      // throws leaves this method unchanged, so those later views are never looked up.
      ReportCardBinding binding_reportCard = ReportCardBinding.bind(reportCard);

      id = R.id.timer_text;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      id = R.id.upload_icon;
      ImageView uploadIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadIcon == null) {
        break missingId;
      }

      id = R.id.upload_speed_text;
      TextView uploadSpeedText = ViewBindings.findChildViewById(rootView, id);
      if (uploadSpeedText == null) {
        break missingId;
      }

      id = R.id.upload_unit_text;
      TextView uploadUnitText = ViewBindings.findChildViewById(rootView, id);
      if (uploadUnitText == null) {
        break missingId;
      }

      // The cast assumes a LinearLayout root. Arguments must follow the constructor's parameter
      // order: most are TextViews, so a swapped pair would still compile and bind the wrong views
      // to fields.
      return new ActivityServerConnectResultBinding((LinearLayout) rootView, cityText,
          downloadIcon,
          downloadSpeedText,
          downloadUnitText,
          flagImage,
          ipText,
          lossText,
          nativeAdContainer,
          nativeAdView,
          pingText,
          placeholderLayout,
          binding_reportCard,
          timerText,
          uploadIcon,
          uploadSpeedText,
          uploadUnitText);
    }
    // This runs only after a null lookup; getResourceName gives the full name of the missing id
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
