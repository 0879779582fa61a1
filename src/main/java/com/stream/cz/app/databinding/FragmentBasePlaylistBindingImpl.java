/*
 * Connects the UserPlaylistViewmodel's whichChild LiveData to the root ViewAnimator.
 * executeBindings passes the current Integer to BindingAdapterUtil.whichChild. setVm sets bit 0x2,
 * a LiveData change sets bit 0x1, and invalidateAll sets 0x4. Any of these bits makes
 * executeBindings re-read vm.whichChild, re-register the observer and push the value.
 */
package com.stream.cz.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.stream.cz.app.R;

public class FragmentBasePlaylistBindingImpl extends FragmentBasePlaylistBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The three FrameLayouts take slots 1 to 3; slot 0 is the root ViewAnimator kept as
        // mboundView0.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.error_layout, 1);
        sViewsWithIds.put(R.id.empty_layout, 2);
        sViewsWithIds.put(R.id.content_layout, 3);
    }
    // views
    @NonNull
    private final android.widget.ViewAnimator mboundView0;

    public FragmentBasePlaylistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FragmentBasePlaylistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: the whichChild LiveData, registered at slot 0 in
        // executeBindings.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[3]
            , (android.widget.FrameLayout) bindings[2]
            , (android.widget.FrameLayout) bindings[1]
            );
        this.mboundView0 = (android.widget.ViewAnimator) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside the 0x7 mask, so a full invalidation re-reads whichChild.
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
        // Only id 34, the id setVm announces, is accepted; any other id returns false.
        if (34 == variableId) {
            setVm((com.stream.cz.app.viewmodel.view2.UserPlaylistViewmodel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.stream.cz.app.viewmodel.view2.UserPlaylistViewmodel Vm) {
        // The view model itself is not observed, only its LiveData, so replacing it is detected
        // through bit 0x2 alone.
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
                return onChangeVmWhichChild((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmWhichChild(androidx.lifecycle.MutableLiveData<java.lang.Integer> VmWhichChild, int fieldId) {
        // Any LiveData change arrives as _all and marks the whole chain dirty.
        if (fieldId == com.stream.cz.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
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
        com.stream.cz.app.viewmodel.view2.UserPlaylistViewmodel vm = mVm;
        java.lang.Integer vmGetWhichChildValue = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> vmWhichChild = null;

        // 0x7 covers all three bits, so every kind of change re-reads vm, whichChild and its value
        // together.
        if ((dirtyFlags & 0x7L) != 0) {



                    if (vm != null) {
                        // read vm.whichChild
                        vmWhichChild = vm.getWhichChild();
                    }
                // Registering a null LiveData removes the observer on the previous one. Changes
                // reach this binding only after a lifecycle owner is set.
                updateLiveDataRegistration(0, vmWhichChild);


                if (vmWhichChild != null) {
                    // read vm.whichChild.getValue()
                    vmGetWhichChildValue = vmWhichChild.getValue();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // The Integer from whichChild, possibly null, goes to BindingAdapterUtil.whichChild
            // together with the root ViewAnimator.
            com.stream.cz.app.utils.BindingAdapterUtil.whichChild(this.mboundView0, vmGetWhichChildValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.whichChild
        flag 1 (0x2L): vm
        flag 2 (0x4L): null
    flag mapping end*/
}
