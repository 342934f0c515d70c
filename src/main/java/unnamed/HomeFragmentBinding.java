/*
 * Binds the home layout's drawer, drawer panel, loading view and two included layouts, and keeps
 * the loading view's visibility in step with the view model's LiveData flag. Setters and
 * onFieldChange record changes as bits in mDirtyFlags and request a rebind. executeBindings then
 * takes and clears those bits and, when the model, a full invalidation or the LiveData changed,
 * re-registers the observer and sets the visibility.
 */
package unnamed;

import android.app.Activity;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.LiveData;

import com.braderen.cherish.R;

/**
 * Data binding of the home layout R.layout.b_ (fragment_home_layout), written the way data
 * binding generates it: the drawer, the drawer panel, the included content and menu, and the
 * variables model (set as viewModel) and activity. The one bound expression is the loading view's
 * visibility, model.mLoadingViewShow (observed with the binding's lifecycle owner).
 */
public class HomeFragmentBinding extends ViewDataBinding {
  // BR ids, as registered in com.braderen.cherish.DataBinderMapperImpl.InnerBrLookup.
  private static final int BR_ACTIVITY = 1;
  private static final int BR_MODEL = 2;

  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // Maps each id to its slot in the array mapBindings fills; slot 0 is taken by the root drawer,
    // so these four ids use slots 1 to 4, and the size 5 passed below must cover them.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.content, 1);
    sViewsWithIds.put(R.id.drawer_menu, 2);
    sViewsWithIds.put(R.id.menu, 3);
    sViewsWithIds.put(R.id.loading_view, 4);
  }

  @NonNull
  public final HomeContentBinding content;

  @NonNull
  public final DrawerLayout drawer;

  @NonNull
  public final LinearLayout drawerMenu;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final HomeMenuBinding menu;

  @Nullable
  protected HomeViewModel mModel;

  @Nullable
  protected Activity mActivity;

  // 0x1 model, 0x2 activity, 0x4 invalidateAll, 0x8 model.mLoadingViewShow
  private long mDirtyFlags = 0xffffffffffffffffL;

  public HomeFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private HomeFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 1);
    // The included roots in slots 1 and 3 are wrapped by their own bind methods, which throw if
    // any of their child views is absent.
    this.content = HomeContentBinding.bind((View) bindings[1]);
    this.drawer = (DrawerLayout) bindings[0];
    this.drawer.setTag(null);
    this.drawerMenu = (LinearLayout) bindings[2];
    this.loadingView = (FrameLayout) bindings[4];
    this.menu = HomeMenuBinding.bind((View) bindings[3]);
    setRootTag(root);
    invalidateAll();
  }

  @NonNull
  public static HomeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.<HomeFragmentBinding>inflateInternal(inflater, R.layout.b_, root,
        attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR_MODEL == variableId) {
      setViewModel((HomeViewModel) variable);
    } else if (BR_ACTIVITY == variableId) {
      setActivity((Activity) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  /** Sets the layout variable {@code model}. */
  public void setViewModel(@Nullable HomeViewModel model) {
    this.mModel = model;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR_MODEL);
    super.requestRebind();
  }

  @Nullable
  public HomeViewModel getViewModel() {
    return mModel;
  }

  public void setActivity(@Nullable Activity activity) {
    this.mActivity = activity;
    synchronized (this) {
      // Neither this flag nor mActivity is read by executeBindings, whose mask 0xd covers only
      // 0x1, 0x4 and 0x8, so setting the activity leaves the views as they are.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR_ACTIVITY);
    super.requestRebind();
  }

  @Nullable
  public Activity getActivity() {
    return mActivity;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Field 0 is model.mLoadingViewShow.
    if (localFieldId == 0) {
      synchronized (this) {
        // A change of the observed LiveData sets 0x8, and returning true asks for a rebind.
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags;
    synchronized (this) {
      // Taking and clearing the flags in one synchronized step means a change arriving during
      // binding sets new bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    if ((dirtyFlags & 0xdL) != 0) {
      LiveData<Boolean> loadingViewShow = mModel != null ? mModel.getMLoadingViewShow() : null;
      // Moves the observation to the current model's LiveData, or drops it when the model is null;
      // for example setViewModel(m) sets 0x1, which passes the mask, so m's flag is observed from
      // then on and a later showLoading sets 0x8 through onFieldChange.
      updateLiveDataRegistration(0, loadingViewShow);
      // A null model, a null LiveData or a null value all count as false, which gives GONE.
      boolean show = loadingViewShow != null && safeUnbox(loadingViewShow.getValue());
      loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
  }
}
