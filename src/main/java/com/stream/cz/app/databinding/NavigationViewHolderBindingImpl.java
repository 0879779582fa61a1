/*
 * Concrete binding for navigation_view_holder. It owns no variables or expressions of its own and
 * passes work on to the included navigation-ball binding. Invalidation, pending-binding checks and
 * the lifecycle owner are all forwarded to that child. executeBindings only clears this binding's
 * flags and runs the child's bindings. The child is observed in local slot 0, and a change it
 * reports with field id 0 sets dirty bit 0x1.
 */
package com.stream.cz.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NavigationViewHolderBindingImpl extends NavigationViewHolderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Index 0 (the root) holds one include called widget_navigation_ball. Its binding goes to
        // index 1 and is inflated from R.layout.widget_navigation_ball.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, 
            new String[] {"widget_navigation_ball"},
            new int[] {1},
            new int[] {com.stream.cz.app.R.layout.widget_navigation_ball});
        sViewsWithIds = null;
    }
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public NavigationViewHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private NavigationViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The single local field slot is used for the included binding, which onFieldChange
        // handles as slot 0.
        super(bindingComponent, root, 1
            , (android.widget.FrameLayout) bindings[0]
            , (com.stream.cz.app.databinding.WidgetNavigationBallBinding) bindings[1]
            );
        this.navigationViewHolder.setTag(null);
        // This registers the child as contained in this binding, so rebind requests from the child
        // go through this binding.
        setContainedBinding(this.widgetNavigationBall);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated as well, so a full refresh here also rebinds the navigation
        // ball.
        widgetNavigationBall.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here even when this binding's own flags are
        // zero.
        if (widgetNavigationBall.hasPendingBindings()) {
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
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same owner so that its LiveData is observed under the same lifecycle.
        widgetNavigationBall.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeWidgetNavigationBall((com.stream.cz.app.databinding.WidgetNavigationBallBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeWidgetNavigationBall(com.stream.cz.app.databinding.WidgetNavigationBallBinding WidgetNavigationBall, int fieldId) {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // There are no expressions of its own to evaluate, so the flags are cleared without being
        // read and only the child's bindings run.
        executeBindingsOn(widgetNavigationBall);
    }
    /* flag mapping
        flag 0 (0x1L): widgetNavigationBall
        flag 1 (0x2L): null
    flag mapping end*/
}
