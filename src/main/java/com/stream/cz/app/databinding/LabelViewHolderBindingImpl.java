/*
 * Shows a ResStringModel as the text of a TextView inside a FrameLayout root. Setting the item
 * through setVariable or setItem observes it in slot 0, sets dirty bit 0x1 and asks for a rebind,
 * and a change reported by that item sets the same bit. executeBindings takes the dirty bits under
 * the lock and reads item.data. It passes that value, or R.string.empty, to setText as a string
 * resource id. invalidateAll sets bit 0x2 so that the next pass writes the text even when no item
 * was ever set.
 */
package com.stream.cz.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LabelViewHolderBindingImpl extends LabelViewHolderBinding  {

    /**
     * Both tables stay null because this layout has no included layouts and no views that are
     * found only by id, so mapBindings collects only tagged views.
     */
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
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LabelViewHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count is 2 because the layout holds two bound views: bindings[0] is the root
        // FrameLayout and bindings[1] is the label TextView.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LabelViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, and setItem uses it to observe the item.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        // This clears the tag by which mapBindings found the view, so the view carries no binding
        // tag after construction.
        this.labelText.setTag(null);
        this.frameLayout = (android.widget.FrameLayout) bindings[0];
        this.frameLayout.setTag(null);
        setRootTag(root);
        // Invalidating here makes the first pass write the label, which is empty text while no
        // item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The assignment replaces the all-ones starting value with bit 0x2, and that bit
                // still passes the 0x3 test in executeBindings.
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
        // 13 is the id of the item variable. Any other id returns false and changes nothing.
        if (13 == variableId) {
            setItem((com.stream.cz.app.model.res.ResStringModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.stream.cz.app.model.res.ResStringModel Item) {
        // Slot 0 moves to the new item, so changes reported by the previous item no longer reach
        // onFieldChange.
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
                return onChangeItem((com.stream.cz.app.model.res.ResStringModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.stream.cz.app.model.res.ResStringModel Item, int fieldId) {
        // Only field id 0 marks the item dirty. Any other field id returns false and leaves the
        // flags unchanged.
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
            // Copying and then clearing under the same lock means that a change arriving during
            // this pass sets new bits for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // item
        com.stream.cz.app.model.res.ResStringModel Item = mItem;
        // item.data
        int itemData = 0;
        // item.data != 0
        boolean itemDataInt0 = false;
        // item.data != 0 ? item.data : R.string.empty
        int itemDataItemDataLabelTextEmpty = 0;

        if ((dirtyFlags & 0x3L) != 0) {
            if (Item != null) {
                // read item.data
                itemData = Item.getData();
            }
            // read item.data != 0
            itemDataInt0 = itemData != 0;
            // Bits 0x8 and 0x4 are set only on the local copy to record the branch taken, so
            // R.string.empty is read only when data is 0.
            if(itemDataInt0) {
                    dirtyFlags |= 0x8L;
            }
            else {
                    dirtyFlags |= 0x4L;
            }
        }
        // R.string.empty, read only when item.data == 0
        int labelTextEmpty = ((dirtyFlags & 0x4L) != 0) ? com.stream.cz.app.R.string.empty : 0;

        if ((dirtyFlags & 0x3L) != 0) {
            // read item.data != 0 ? item.data : R.string.empty
            itemDataItemDataLabelTextEmpty = itemDataInt0 ? itemData : labelTextEmpty;
            // For a null item or data of 0 the label gets R.string.empty. A nonzero data value is
            // used as the resource id itself.
            this.labelText.setText(itemDataItemDataLabelTextEmpty);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): item.data != 0 is false
        flag 3 (0x8L): item.data != 0 is true
    flag mapping end*/
}
