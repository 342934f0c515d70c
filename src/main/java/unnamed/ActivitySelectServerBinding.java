/*
 * Holds the views of the server selection layout: the back, refresh and sort buttons, a loading
 * view and the server list RecyclerView. inflate creates the tree without a parent and passes it
 * to bind. bind finds each view by id in a fixed order and either returns a complete binding or
 * throws. The private constructor only stores what bind found, and getRoot hands back the
 * LinearLayout root for the caller to attach.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.braderen.cherish.R;

/**
 * View binding of res/layout/activity_select_server.xml, written the way view binding
 * generates it.
 */
public final class ActivitySelectServerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView backButton;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView refreshButton;

  @NonNull
  public final TextView sortButton;

  private ActivitySelectServerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView backButton, @NonNull LinearLayout loadingView,
      @NonNull RecyclerView recyclerView, @NonNull TextView refreshButton,
      @NonNull TextView sortButton) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshButton = refreshButton;
    this.sortButton = sortButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectServerBinding inflate(@NonNull LayoutInflater inflater) {
    // There is no parent, so the caller must add getRoot() to a container or set it as content;
    // root layout params from the XML are not resolved here.
    View root = inflater.inflate(R.layout.activity_select_server, null, false);
    return bind(root);
  }

  @NonNull
  public static ActivitySelectServerBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the last lookup tried, so a break from any check below reports
    // exactly the view that was not found.
    missingId: {
      id = R.id.back_button;
      TextView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The generic result is cast on assignment, so a view with this id but another class throws
      // ClassCastException here, not the missing-view error.
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_button;
      TextView refreshButton = ViewBindings.findChildViewById(rootView, id);
      if (refreshButton == null) {
        break missingId;
      }

      id = R.id.sort_button;
      TextView sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      return new ActivitySelectServerBinding((LinearLayout) rootView, backButton, loadingView,
          recyclerView, refreshButton, sortButton);
    }
    // This is reached only when a lookup returned null. getResourceName turns the int id into its
    // full package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
