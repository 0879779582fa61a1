/*
 * Implements the video row binding with two dirty bits: 0x1, set by setAdapter, and 0x2, set by
 * invalidateAll. executeBindings copies and clears the flags under the object's lock. When either
 * bit is set, it passes the current adapter to RecyclerBindingUtils.adapter for
 * recyclerPlaylistRow. The layout's root view is itself the RecyclerView, so one bound view is
 * mapped.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.recycler.RecyclerBindingUtils;

public class VideoRowViewHolderBindingImpl extends VideoRowViewHolderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public VideoRowViewHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One slot is mapped; index 0 is the root RecyclerView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private VideoRowViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[0]
            );
        this.recyclerPlaylistRow.setTag(null);
        setRootTag(root);
        // Queues an initial pass, so the RecyclerView is bound once even if setAdapter is never
        // called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2 alone is enough, because the single binding step tests 0x3.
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
        // 2 is the id of variable adapter; other ids change nothing and return false.
        if (2 == variableId) {
            setAdapter((com.stream.cz.app.recycler.adapter.EpisodeAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable com.stream.cz.app.recycler.adapter.EpisodeAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // Guarded because executeBindings reads and clears the flags under the same lock.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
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
            // Clearing here means a setAdapter during the pass sets a new bit and queues another
            // pass. Example: setAdapter followed by a pass gives dirtyFlags 0x1, which passes the
            // 0x3 test and rebinds the adapter.
            mDirtyFlags = 0;
        }
        com.stream.cz.app.recycler.adapter.EpisodeAdapter adapter = mAdapter;
        if ((dirtyFlags & 0x3L) != 0) {
            RecyclerBindingUtils.adapter(recyclerPlaylistRow, adapter);
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
