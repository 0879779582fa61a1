/*
 * Concrete binding for the horizontal recycler row, which pushes the adapter variable into the
 * RecyclerView. setAdapter and invalidateAll set bits in mDirtyFlags under the object lock and
 * then request a rebind. executeBindings later copies and clears those bits. If the adapter bit or
 * the full-invalidation bit was set, it passes the current adapter to
 * RecyclerBindingUtils.adapter. hasPendingBindings returns true while any bit is still set.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.stream.cz.app.recycler.RecyclerBindingUtils;

public class ViewHolderHorizontalRecyclerBindingImpl extends ViewHolderHorizontalRecyclerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ViewHolderHorizontalRecyclerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns a one-slot array. Slot 0 is the root, and the root is the
        // RecyclerView itself, because no extra ids or includes are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }
    private ViewHolderHorizontalRecyclerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (RecyclerView) bindings[0]
            );
        this.viewHolderHorizontalRecycler.setTag(null);
        // Once mapping is done the view's tag is cleared, and setRootTag then tags root with this
        // binding.
        setRootTag(root);
        // Every binding starts dirty, so the first executeBindings applies the adapter even if
        // setAdapter is never called. For example, invalidateAll sets 0x2, and 0x2 & 0x3 = 0x2 is
        // nonzero.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment rather than an OR, because bit 1 (0x2) marks a full
                // invalidation and is enough by itself to make executeBindings reapply everything.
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
        // 2 is the generated id of the "adapter" variable
        if (2 == variableId) {
            setAdapter((RecyclerView.Adapter) variable);
        }
        else {
            // Any other id returns false, which tells the caller that this layout does not declare
            // that variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setAdapter(@Nullable RecyclerView.Adapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 2 is the adapter, as in setVariable. Observers of this binding are told it
        // changed, and requestRebind schedules executeBindings instead of running it at once.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (local field count 0), so no change callback can
        // mark anything dirty.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock. A setAdapter that runs during this
            // pass therefore leaves its bit for the next pass instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RecyclerView.Adapter adapter = mAdapter;

        // The mask 0x3 covers bit 0 (adapter) and bit 1 (invalidateAll). After setAdapter alone
        // dirtyFlags is 0x1, and 0x1 & 0x3 = 1, so the adapter is applied.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null adapter is passed on unchanged, and RecyclerBindingUtils.adapter decides how
            // the RecyclerView handles it.
            RecyclerBindingUtils.adapter(this.viewHolderHorizontalRecycler, adapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): adapter
        flag 1 (0x2L): null
    flag mapping end*/
}
