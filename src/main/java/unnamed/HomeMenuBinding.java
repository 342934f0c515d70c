/*
 * Holds typed references to the side menu's root LinearLayout and its six row views, found by id
 * in bind. The first absent id stops bind with an exception naming it; otherwise the private
 * constructor stores the views in final fields.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braderen.cherish.R;

/**
 * View binding of res/layout/home_menu.xml, the side menu included (id menu) in the home
 * layout (HomeFragmentBinding.menu); written the way view binding generates it.
 */
public final class HomeMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aboutRow;

  @NonNull
  public final TextView closeRow;

  @NonNull
  public final TextView connectHelpRow;

  @NonNull
  public final TextView feedbackRow;

  @NonNull
  public final TextView speedTestRow;

  @NonNull
  public final TextView usageHelpRow;

  /**
   * Parameter order matches the fields and the arguments at the end of bind; a new row needs all
   * three changed together.
   */
  private HomeMenuBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aboutRow,
      @NonNull TextView closeRow,
      @NonNull TextView connectHelpRow,
      @NonNull TextView feedbackRow,
      @NonNull TextView speedTestRow,
      @NonNull TextView usageHelpRow) {
    this.rootView = rootView;
    this.aboutRow = aboutRow;
    this.closeRow = closeRow;
    this.connectHelpRow = connectHelpRow;
    this.feedbackRow = feedbackRow;
    this.speedTestRow = speedTestRow;
    this.usageHelpRow = usageHelpRow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMenuBinding bind(@NonNull View rootView) {
    // Keeps the id being looked up, so after a break the message below names the missing row, for
    // example feedback_row when the about, close and connect-help rows were found.
    int id;
    missingId: {
      // Rows are checked in alphabetical id order; only the first absent one is reported, and a
      // view of another class fails with a ClassCastException instead.
      id = R.id.about_row;
      TextView aboutRow = ViewBindings.findChildViewById(rootView, id);
      if (aboutRow == null) {
        break missingId;
      }

      id = R.id.close_row;
      TextView closeRow = ViewBindings.findChildViewById(rootView, id);
      if (closeRow == null) {
        break missingId;
      }

      id = R.id.connect_help_row;
      TextView connectHelpRow = ViewBindings.findChildViewById(rootView, id);
      if (connectHelpRow == null) {
        break missingId;
      }

      id = R.id.feedback_row;
      TextView feedbackRow = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRow == null) {
        break missingId;
      }

      id = R.id.speed_test_row;
      TextView speedTestRow = ViewBindings.findChildViewById(rootView, id);
      if (speedTestRow == null) {
        break missingId;
      }

      id = R.id.usage_help_row;
      TextView usageHelpRow = ViewBindings.findChildViewById(rootView, id);
      if (usageHelpRow == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a LinearLayout.
      return new HomeMenuBinding((LinearLayout) rootView, aboutRow,
          closeRow,
          connectHelpRow,
          feedbackRow,
          speedTestRow,
          usageHelpRow);
    }
    // getResourceName gives the id in its package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
