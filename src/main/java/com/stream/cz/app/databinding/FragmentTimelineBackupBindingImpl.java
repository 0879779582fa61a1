/*
 * Binds a TimelineViewmodel to the timeline RecyclerView. setVm stores the view model and sets
 * dirty bit 0, invalidateAll sets bit 1, and executeBindings turns those bits into adapter and
 * divider calls through RecyclerBindingUtils. The layout has no includes and no id-only views, so
 * mapBindings fills just two slots: the FrameLayout root at 0 and the RecyclerView at 1. With no
 * observed sources, changes inside the view model reach the views only when setVm or invalidateAll
 * runs again.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class FragmentTimelineBackupBindingImpl extends FragmentTimelineBackupBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public FragmentTimelineBackupBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentTimelineBackupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means no LiveData or observable is registered, so onFieldChange has no
        // cases to handle.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        this.timelineRecycler.setTag(null);
        this.viewTimelineRoot.setTag(null);
        setRootTag(root);
        // Schedules the first pass with bit 1 set, so both the adapter and the divider are
        // applied.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns bit 1 alone. It falls inside both the 0x3 and 0x2 masks, so a full pass
                // runs every write.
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
            // Only variable id 34 is handled; any other id returns false.
            if (34 == variableId) {
                setVm((com.stream.cz.app.viewmodel.view.TimelineViewmodel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * Sets bit 0, which hits mask 0x3 but not 0x2. For example, setVm(x) gives flags 0x1, so the
     * adapter is re-read and set while the divider is not applied again.
     */
    public void setVm(@Nullable com.stream.cz.app.viewmodel.view.TimelineViewmodel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With nothing registered, every call falls through, returns false and schedules no
        // rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock means a setVm during this pass sets a fresh bit
            // for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.stream.cz.app.viewmodel.view.TimelineViewmodel vm = mVm;
        com.stream.cz.app.recycler.adapter.TimelineAdapter vmAdapter = null;

        if ((dirtyFlags & 0x3L) != 0) {


            // Without a vm the adapter stays null, and that null is what
            // RecyclerBindingUtils.adapter receives.
            if (vm != null) {
                // read vm.adapter
                vmAdapter = vm.getAdapter();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.stream.cz.app.recycler.RecyclerBindingUtils.adapter(this.timelineRecycler, vmAdapter);
        }
        if ((dirtyFlags & 0x2L) != 0) {

            // Applied only on a full invalidation, with the constant 1 as its argument.
            com.stream.cz.app.recycler.RecyclerBindingUtils.divider(this.timelineRecycler, 1);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
