/*
 * Binds an OfflinePersonalViewmodel to a ViewAnimator root and a RecyclerView. vm.frame picks the
 * animator's displayed child, vm.adapter becomes the list's adapter, and a divider of 1 is applied
 * when all bindings are invalidated. Three dirty bits keep these updates apart: 0x1 marks a frame
 * LiveData change, 0x2 a new view model and 0x4 a full invalidation. The view model itself is not
 * observed, while its frame LiveData is observed in slot 0, so frame updates arrive only once a
 * lifecycle owner is set.
 */
package com.stream.cz.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class OfflinePersonalFragmentBindingImpl extends OfflinePersonalFragmentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.ViewAnimator viewAnimator;
    @NonNull
    private final androidx.recyclerview.widget.RecyclerView recyclerView;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;


    public OfflinePersonalFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    /**
     * bindings[0] is the ViewAnimator root and bindings[1] is the RecyclerView.
     */
    private OfflinePersonalFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.viewAnimator = (android.widget.ViewAnimator) bindings[0];
        this.viewAnimator.setTag(null);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 alone passes every mask in executeBindings, so a full invalidation
                // refreshes the frame, the adapter and the divider.
                mDirtyFlags = 0x4L;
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
        // 34 is the vm variable's id. Other ids return false.
        if (34 == variableId) {
            setVm((com.stream.cz.app.viewmodel.view2.OfflinePersonalViewmodel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.stream.cz.app.viewmodel.view2.OfflinePersonalViewmodel Vm) {
        // No updateRegistration is made for the view model itself. Only its frame LiveData is
        // observed, and that registration happens in executeBindings.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmFrame((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmFrame(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmFrame, int fieldId) {
        // A frame change sets only bit 0x1, so the next pass updates the animator child but not
        // the adapter.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // vm
        com.stream.cz.app.viewmodel.view2.OfflinePersonalViewmodel Vm = mVm;
        // vm.frame
        androidx.lifecycle.MutableLiveData<java.lang.Integer> VmFrame = null;
        // vm != null ? vm.adapter : null
        com.stream.cz.app.recycler.adapter.OfflineAdapter VmAdapter = null;
        // vm.frame.getValue()
        java.lang.Integer VmFrameValue = null;

        if ((dirtyFlags & 0x7L) != 0) {
                // read vm != null ? vm.adapter : null
                VmAdapter = ((dirtyFlags & 0x6L) != 0) ? ((Vm != null) ? Vm.getAdapter() : null) : null;
                // read vm != null ? vm.frame : null
                VmFrame = ((Vm != null) ? Vm.getFrame() : null);

                // Registering again on each pass moves the observation to the current view model's
                // frame and drops the LiveData of the view model set before it.
                updateLiveDataRegistration(0, VmFrame);

                // read vm.frame.getValue()
                VmFrameValue = ((VmFrame != null) ? VmFrame.getValue() : null);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            com.stream.cz.app.utils.BindingAdapterUtil.whichChild(this.viewAnimator, VmFrameValue);
        }
        // For example, a pass with dirty bits 0x1 updates only the animator, and the adapter and
        // divider are skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            com.stream.cz.app.recycler.RecyclerBindingUtils.adapter(this.recyclerView, VmAdapter);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The divider constant is applied only on passes that carry bit 0x4, that is, the
            // first pass and each invalidateAll.
            com.stream.cz.app.recycler.RecyclerBindingUtils.divider(this.recyclerView, 1);
        }
    }
    /* flag mapping
        flag 0 (0x1L): vm.frame
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
