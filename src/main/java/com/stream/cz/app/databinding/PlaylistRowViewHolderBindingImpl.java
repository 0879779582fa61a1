/*
 * Installs the bound PlaylistAdapter on the row's RecyclerView through RecyclerBindingUtils and
 * applies a divider setting on full invalidation. setAdapter sets bit 0x1 and invalidateAll bit
 * 0x2; executeBindings clears both under the lock and acts on whichever were set.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.stream.cz.app.recycler.RecyclerBindingUtils;
import com.stream.cz.app.recycler.adapter.PlaylistAdapter;

public class PlaylistRowViewHolderBindingImpl extends PlaylistRowViewHolderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Both views are taken by position: index 0 is the root LinearLayout, index 1 the recycler.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1L;

  public PlaylistRowViewHolderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }

  private PlaylistRowViewHolderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[1]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.recyclerPlaylistRow.setTag(null);
    setRootTag(root);
    // The initial invalidation makes the first pass apply the divider and the adapter, which is
    // still null if setAdapter has not been called yet.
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
    // Variable id 2 is the only one accepted; any other id returns false.
    if (2 == variableId) {
      setAdapter((PlaylistAdapter) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setAdapter(@Nullable PlaylistAdapter Adapter) {
    this.mAdapter = Adapter;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(2);
    // Notifies property 2 and schedules a pass in which only the adapter step runs, because 0x2 is
    // not set by this call.
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    PlaylistAdapter adapter = mAdapter;
    // Mask 0x3 covers both bits, so the adapter is reapplied after setAdapter and after a full
    // invalidation.
    if ((dirtyFlags & 0x3L) != 0) {
      RecyclerBindingUtils.adapter(this.recyclerPlaylistRow, adapter);
    }
    if ((dirtyFlags & 0x2L) != 0) {
      // Example: setAdapter alone leaves the flags at 0x1, so this divider call is skipped;
      // invalidateAll sets 0x2 and it runs.
      RecyclerBindingUtils.divider(this.recyclerPlaylistRow, 0);
    }
  }
}
