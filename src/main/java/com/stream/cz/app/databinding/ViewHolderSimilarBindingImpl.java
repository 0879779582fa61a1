/*
 * Concrete binding for the similar row, which owns one included navigation-ball binding.
 * Invalidation, pending checks, lifecycle owner changes and executeBindings are all passed down to
 * that child. The row therefore counts as clean only when its own flags are 0 and the child has no
 * pending work. A change reported by the child sets bit 0 of mDirtyFlags. executeBindings clears
 * all bits and runs only the child's bindings, because this layout has no expressions of its own.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.stream.cz.app.R;

public class ViewHolderSimilarBindingImpl extends ViewHolderSimilarBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are two binding slots. setIncludes(0, ...) places the include inside the view at
        // slot 0, the root FrameLayout, and sends its binding to slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"widget_navigation_ball"},
            new int[] {1},
            new int[] {R.layout.widget_navigation_ball});
        sViewsWithIds = null;
    }

    @NonNull
    private final FrameLayout mboundView0;

    public ViewHolderSimilarBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root and returns an array with the root FrameLayout at 0 and the
        // included widget's binding at 1.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ViewHolderSimilarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (WidgetNavigationBallBinding) bindings[1]
            );
        // Makes this binding the child's container, so rebind requests from the child go through
        // this parent.
        setContainedBinding(this.contentViewHolderSimilar);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, so a full rebind also refreshes every view inside the
        // included widget.
        contentViewHolderSimilar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The row still has pending work if the child does, even when its own mDirtyFlags is 0.
        if (contentViewHolderSimilar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the included binding. Any other slot id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeContentViewHolderSimilar((WidgetNavigationBallBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeContentViewHolderSimilar(WidgetNavigationBallBinding ContentViewHolderSimilar, int fieldId) {
        switch (fieldId) {
            // 0: any property of the included binding changed
            case 0: {
                synchronized(this) {
                        // Bit 0 (0x1) marks the child as changed. Returning true lets the base
                        // class schedule a rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner is passed on so that any lifecycle-aware values inside the child follow the
        // same owner as the row.
        contentViewHolderSimilar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // All bits are cleared before the child runs. The child's bindings are the whole pass,
            // because there is no view work at this level.
            mDirtyFlags = 0;
        }
        executeBindingsOn(contentViewHolderSimilar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): contentViewHolderSimilar
        flag 1 (0x2L): null
    flag mapping end*/
}
