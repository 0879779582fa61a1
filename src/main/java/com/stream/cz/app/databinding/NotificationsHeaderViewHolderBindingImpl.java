/*
 * Shows the count of a NotificationsHeaderModel as text in a TextView inside a FrameLayout root.
 * setItem observes the item in slot 0, sets dirty bit 0x1 and requests a rebind. A change the item
 * reports with field id 0 sets the same bit. executeBindings runs when bit 0x1 or the
 * full-invalidation bit 0x2 is set. It reads the count, using 0 when there is no item, turns it
 * into a string and writes it to the view. invalidateAll forces a write even when no item is set.
 */
package com.stream.cz.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class NotificationsHeaderViewHolderBindingImpl extends NotificationsHeaderViewHolderBinding  {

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
    private final android.widget.FrameLayout frameLayout;
    /**
     * The count view is private, so callers reach it only through the item binding and not as a
     * public field.
     */
    @NonNull
    private final android.widget.TextView countText;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public NotificationsHeaderViewHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // bindings[0] is the root FrameLayout and bindings[1] is the count TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private NotificationsHeaderViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            );
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        this.countText = (android.widget.TextView) bindings[1];
        this.countText.setTag(null);
        setRootTag(root);
        // The first pass writes "0" into the count view before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones starting value. Bit 0x2 alone is enough to pass the
                // 0x3 test.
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
        // 13 is the item's variable id. Other ids return false.
        if (13 == variableId) {
            setItem((com.stream.cz.app.model.be.NotificationsHeaderModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.stream.cz.app.model.be.NotificationsHeaderModel Item) {
        // Registering the new item in slot 0 stops updates from the item set before it.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.stream.cz.app.model.be.NotificationsHeaderModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.stream.cz.app.model.be.NotificationsHeaderModel Item, int fieldId) {
        // Any field id other than 0 is ignored, so the view is not refreshed for it.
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
            // The flags are read and reset together under the lock, so changes during the pass are
            // kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // item
        com.stream.cz.app.model.be.NotificationsHeaderModel Item = mItem;
        // field item.count
        int itemCount = 0;
        // item.count + ""
        java.lang.String itemCountJavaLangString = null;

        // For example, a count of 5 becomes "5", and a null item gives 0 and therefore "0".
        if ((dirtyFlags & 0x3L) != 0) {
                // read item != null ? item.count : 0
                itemCount = (Item != null) ? Item.getCount() : 0;

                // read itemCount + ""
                itemCountJavaLangString = (itemCount) + ("");
        }
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.countText, itemCountJavaLangString);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
