/*
 * Connects the personal screen to a PersonalViewmodel. The constructor maps three slots (the root
 * container, the recycler and the included settings row) and links the included binding as a
 * child. setVm raises bit 0x1, and invalidateAll raises bit 0x2 while also invalidating the child.
 * Each pass reads and clears the flags under the lock. When either bit is set, it hands
 * vm.getAdapter() to personalRecycler through RecyclerBindingUtils, then runs the child's pass.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

/**
 * Binds the personal rows to the vm's adapter; the settings row is an included binding.
 */
public class FragmentPersonalBindingImpl extends FragmentPersonalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Three slots: the settings row is included under the root, slot 0, and its binding lands
        // in slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(3);
        sIncludes.setIncludes(0, 
            new String[] {"route_personal_holder"},
            new int[] {2},
            new int[] {R.layout.route_personal_holder});
        // No view needs an id lookup; every slot is found through its binding tag.
        sViewsWithIds = null;
    }


    public FragmentPersonalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragmentPersonalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (com.stream.cz.app.databinding.RoutePersonalHolderBinding) bindings[2]
            );
        // Both views were found by tag, so both tags are cleared once mapped.
        this.personal.setTag(null);
        this.personalRecycler.setTag(null);
        // Makes the settings row route its rebind requests through this binding.
        setContainedBinding(this.personalSetting);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 alone passes the 0x3 check in executeBindings, so the adapter is
                // reapplied.
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too; otherwise executeBindingsOn would find nothing pending in
        // it.
        personalSetting.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A child with pending work makes the whole binding pending.
        if (personalSetting.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any id other than 34 is refused with false.
        if (34 == variableId) {
            setVm((com.stream.cz.app.viewmodel.view.PersonalViewmodel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.stream.cz.app.viewmodel.view.PersonalViewmodel Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Set under the same lock that executeBindings uses to read and clear the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the settings row follows the same lifecycle.
        personalSetting.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // A setVm landing after this point sets a new bit and gets a later pass rather than
            // being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.stream.cz.app.viewmodel.view.PersonalViewmodel vm = mVm;
        com.stream.cz.app.recycler.adapter.PersonalAdapter vmAdapter = null;

        // Example: the flags are 0x1 after setVm and 0x2 after invalidateAll. Both 0x1 & 0x3 and
        // 0x2 & 0x3 are nonzero, so the adapter is fetched.
        if ((dirtyFlags & 0x3L) != 0) {
            // With a null vm the adapter stays null, and null is what the recycler is given below.
            if (vm != null) {
                // read vm.adapter
                vmAdapter = vm.getAdapter();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            com.stream.cz.app.recycler.RecyclerBindingUtils.adapter(this.personalRecycler, vmAdapter);
        }
        // Runs the settings row's own pass after this binding's views.
        executeBindingsOn(personalSetting);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
