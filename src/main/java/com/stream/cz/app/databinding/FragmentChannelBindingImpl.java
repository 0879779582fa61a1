/*
 * Connects a ChannelViewmodel to the channel list. setVm stores the model, sets bit 0x1 and
 * schedules a pass, and executeBindings then reads the model's adapter and hands it to
 * RecyclerBindingUtils.adapter for the RecyclerView. Bit 0x2 stands for a full invalidation and is
 * set by the constructor's invalidateAll, so the first pass runs the adapter step even with no
 * model. No field of the model is observed, so the adapter is read again only when setVm or
 * invalidateAll marks the binding dirty.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

/**
 * Binds the channel list to the vm's adapter.
 */
public class FragmentChannelBindingImpl extends FragmentChannelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;


    public FragmentChannelBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the root FrameLayout in 0 and the RecyclerView in 1. With no id table, both
        // are found by their binding tags.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragmentChannelBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            );
        // Once mapped, both tagged views have their tags cleared.
        this.recyclerChannel.setTag(null);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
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
        // 34 is BR.vm. Any other id returns false, which tells the caller the variable does not
        // belong to this layout.
        if (34 == variableId) {
            setVm((com.stream.cz.app.viewmodel.view.ChannelViewmodel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.stream.cz.app.viewmodel.view.ChannelViewmodel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells property-change listeners that the vm variable (id 34) changed, before the pass
        // that rebinds the views.
        notifyPropertyChanged(34);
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
        com.stream.cz.app.viewmodel.view.ChannelViewmodel vm = mVm;
        com.stream.cz.app.recycler.adapter.ChannelAdapter vmAdapter = null;

        // Mask 0x3 covers both the vm bit and the full-invalidation bit. Example: the constructor
        // sets 0x2 and setVm adds 0x1, giving 0x3; 0x3 & 0x3 is 3, so the adapter is read. A later
        // setVm on its own gives 0x1, which is also nonzero.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves vmAdapter null, and that null is passed on to the adapter helper
            // as it is.
            if (vm != null) {
                // read vm.adapter
                vmAdapter = vm.getAdapter();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Runs under the same mask, so a pass without a pending flag leaves the RecyclerView
            // untouched.
            com.stream.cz.app.recycler.RecyclerBindingUtils.adapter(this.recyclerChannel, vmAdapter);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
