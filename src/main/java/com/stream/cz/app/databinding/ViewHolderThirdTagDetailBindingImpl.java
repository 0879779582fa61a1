/*
 * Concrete binding for the third tag-detail row, which nests three navigation-ball child bindings
 * inside an inner LinearLayout. Invalidation, pending checks, the lifecycle owner and
 * executeBindings are forwarded to the children in the order 0, 1, 2. The row counts as clean only
 * when its own flags are 0 and every child is clean. Four local field slots map changes to bits 0
 * to 3 of mDirtyFlags, and bit 4 is the full-invalidation bit. setItem only stores the model, and
 * executeBindings applies nothing from it: it clears the flags and runs the children's bindings.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.stream.cz.app.R;
import com.stream.cz.app.model.be.OriginModels;

public class ViewHolderThirdTagDetailBindingImpl extends ViewHolderThirdTagDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are five slots: 0 is the root LinearLayout, 1 is the inner LinearLayout, and 2 to
        // 4 are the three included bindings. setIncludes(1, ...) places all three includes inside
        // slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(1, 
            new String[] {"widget_navigation_ball", "widget_navigation_ball", "widget_navigation_ball"},
            new int[] {2, 3, 4},
            new int[] {R.layout.widget_navigation_ball, R.layout.widget_navigation_ball, R.layout.widget_navigation_ball});
        sViewsWithIds = null;
    }

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final LinearLayout mboundView1;

    public ViewHolderThirdTagDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the five-slot array, and the private constructor unpacks it.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ViewHolderThirdTagDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 4 means one slot for the item and one for each child, matching
        // cases 0 to 3 in onFieldChange.
        super(bindingComponent, root, 4
            , (WidgetNavigationBallBinding) bindings[2]
            , (WidgetNavigationBallBinding) bindings[3]
            , (WidgetNavigationBallBinding) bindings[4]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Once mapping has found the two layouts, their tags are cleared. Only root is tagged
        // afterwards, by setRootTag.
        this.mboundView0.setTag(null);
        this.mboundView1 = (LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Each child gets this binding as its container, so a rebind a child requests goes through
        // this parent.
        setContainedBinding(this.viewHolderSimilar0);
        setContainedBinding(this.viewHolderSimilar1);
        setContainedBinding(this.viewHolderSimilar2);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is bit 4, the full-invalidation bit. Assigning it drops bits 0 to 3, which
                // a full rebind covers anyway.
                mDirtyFlags = 0x10L;
        }
        // The children are invalidated before this binding requests its own rebind, so one pass
        // refreshes all three widgets.
        viewHolderSimilar0.invalidateAll();
        viewHolderSimilar1.invalidateAll();
        viewHolderSimilar2.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The children are checked in order 0, 1, 2, and the first one with pending work ends the
        // check with true.
        if (viewHolderSimilar0.hasPendingBindings()) {
            return true;
        }
        if (viewHolderSimilar1.hasPendingBindings()) {
            return true;
        }
        if (viewHolderSimilar2.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 is the generated id of the "item" variable
        if (13 == variableId) {
            setItem((OriginModels) variable);
        }
        else {
            // Any id other than the item's is rejected with false.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable OriginModels Item) {
        // No dirty bit is set and no rebind is requested, so a new item alone leaves
        // hasPendingBindings unchanged.
        this.mItem = Item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The slots map to sources in reverse order for the children: 0 is the item, 1 is
        // viewHolderSimilar2, 2 is viewHolderSimilar1, and 3 is viewHolderSimilar0.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((OriginModels) object, fieldId);
            case 1 :
                return onChangeViewHolderSimilar2((WidgetNavigationBallBinding) object, fieldId);
            case 2 :
                return onChangeViewHolderSimilar1((WidgetNavigationBallBinding) object, fieldId);
            case 3 :
                return onChangeViewHolderSimilar0((WidgetNavigationBallBinding) object, fieldId);
        }
        // An unknown slot reports no change, so the base class schedules no rebind for it.
        return false;
    }
    // in the handlers below, field id 0 means any property changed
    private boolean onChangeItem(OriginModels Item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 0 (0x1) is for the item. For example, clean flags 0 become 0x1, and
                        // returning true lets the base class schedule a rebind.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewHolderSimilar2(WidgetNavigationBallBinding ViewHolderSimilar2, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        // Bit 1 (0x2) is for viewHolderSimilar2. The children's bits run opposite
                        // to their numbers, so viewHolderSimilar1 gets 0x4 and viewHolderSimilar0
                        // gets 0x8.
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewHolderSimilar1(WidgetNavigationBallBinding ViewHolderSimilar1, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewHolderSimilar0(WidgetNavigationBallBinding ViewHolderSimilar0, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The owner reaches all three children, so any lifecycle-aware values inside each widget
        // follow the same owner as the row.
        viewHolderSimilar0.setLifecycleOwner(lifecycleOwner);
        viewHolderSimilar1.setLifecycleOwner(lifecycleOwner);
        viewHolderSimilar2.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // All five bits are cleared at once. The item and child bits cause no view work here
            // beyond running the children.
            mDirtyFlags = 0;
        }
        // The children run after the flags are cleared. A child change reported during this pass
        // therefore sets a new bit for the next pass instead of being lost.
        executeBindingsOn(viewHolderSimilar0);
        executeBindingsOn(viewHolderSimilar1);
        executeBindingsOn(viewHolderSimilar2);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): viewHolderSimilar2
        flag 2 (0x4L): viewHolderSimilar1
        flag 3 (0x8L): viewHolderSimilar0
        flag 4 (0x10L): null
    flag mapping end*/
}
