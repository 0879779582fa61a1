/*
 * Concrete binding for origins_view_holder that locates its two views, tags the tree and tracks
 * one dirty bit, but moves no data into the views: setNvm only stores the SearchCall and
 * executeBindings only clears the flags.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.stream.cz.app.R;
import com.stream.cz.app.viewmodel.api.SearchCall;

public class OriginsViewHolderBindingImpl extends OriginsViewHolderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Only the recycler is looked up by id, landing at index 1 of the bindings array; index 0
    // holds the root FrameLayout.
    sViewsWithIds.put(R.id.navigation_ball_recycler, 1);
  }

  /**
   * Starts with all bits set; the constructor's invalidateAll then narrows it to the single bit
   * this binding uses.
   */
  private long mDirtyFlags = -1L;

  public OriginsViewHolderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the root and fills a two-slot array, which the private constructor unpacks
    // by position.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private OriginsViewHolderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (FrameLayout) bindings[0]
        , (RecyclerView) bindings[1]
        );
    this.appBarContent.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so a rebind pass is scheduled before the views are first shown.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 16 is accepted; any other id returns false, telling the caller the variable
    // does not belong to this layout.
    if (16 == variableId) {
      setNvm((SearchCall) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setNvm(@Nullable SearchCall Nvm) {
    this.mNvm = Nvm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered (the local field count is 0), so there is never a change
    // to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
