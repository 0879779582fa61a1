/*
 * Shows the string resource named by a ResStringModel's data in the dropdown label. setItem and
 * the item's change callback set dirty bits and request a rebind. executeBindings later takes and
 * clears the bits under the lock, chooses the resource id and sets it on labelText. Only the item
 * is observed, in slot 0.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.model.res.ResStringModel;

public class LabelSearchDropdownViewHolderBindingImpl extends LabelSearchDropdownViewHolderBinding  {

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
    private final LinearLayout rootLayout;

    public LabelSearchDropdownViewHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills two slots: index 0 is the root LinearLayout and index 1 the label.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private LabelSearchDropdownViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observation slot, holding the item.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[1]
            );
        this.labelText.setTag(null);
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Forces a first pass, so the label shows the empty string before any item is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 lies in the 0x3 mask, so a full invalidation redraws the label just as a
                // new item does.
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
        // 13: binding id of the "item" variable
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
        // Moves slot 0 to the new item, so changes on the previous item stop reaching
        // onChangeItem.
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
        // Only field id 0 marks the item dirty. Other property ids return false and leave the
        // label as it is.
        if (fieldId == 0) {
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
            // Read and reset under the lock, so bits set while this pass runs are kept for the
            // next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemData = 0;
        int labelTextRes = 0;
        ResStringModel item = mItem;
        boolean itemDataInt0 = false;

        if ((dirtyFlags & 0x3L) != 0) {



                if (item != null) {
                    // read item.data
                    itemData = item.getData();
                }


                // read (item.data) != (0)
                itemDataInt0 = (itemData) != (0);
            if((dirtyFlags & 0x3L) != 0) {
                // Bits 3 and 2 record which branch of the choice was taken. Only bit 2 makes
                // R.string.empty be looked up below.
                if(itemDataInt0) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        // without a resource id the empty string is shown
        int emptyTextRes = ((dirtyFlags & 0x4L) != 0) ? R.string.empty : 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, a null item or data 0 sets bit 2 and gives R.string.empty, while a
            // nonzero data is passed on unchanged.
            labelTextRes = itemDataInt0 ? itemData : emptyTextRes;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // The int overload of setText treats the value as a string resource id, so a nonzero
            // data that names no string resource throws Resources.NotFoundException.
            this.labelText.setText(labelTextRes);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
        flag 2 (0x4L): (item.data) != (0) ? item.data : R.string.empty  (false branch)
        flag 3 (0x8L): (item.data) != (0) ? item.data : R.string.empty  (true branch)
    flag mapping end*/
}
