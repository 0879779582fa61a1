/*
 * Keeps the shimmer placeholder's container in step with a ResLayoutModel. setItem, or a change
 * notification from the model, sets a dirty bit and requests a rebind. executeBindings then reads
 * the model's layout id and passes it to BindingAdapterUtil.inflateShimmer along with the
 * container. mDirtyFlags is the state these paths share: 0x1 marks a changed item and 0x2 marks a
 * full invalidation, and every access to it synchronizes on this. The constructor stores the views
 * before it calls invalidateAll, so the first pass runs with 0x2 set.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.stream.cz.app.model.res.ResLayoutModel;
import com.stream.cz.app.utils.BindingAdapterUtil;

public class ShimmerViewHolderBindingImpl extends ShimmerViewHolderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces the value with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ShimmerViewHolderBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers 2 views from root: index 0 the ShimmerFrameLayout root and index 1
        // the FrameLayout container, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ShimmerViewHolderBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, is reserved for the item.
        super(bindingComponent, root, 1
            , (FrameLayout) bindings[1]
            , (ShimmerFrameLayout) bindings[0]
            );
        this.containerShimmerHolder.setTag(null);
        this.rootShimmerHolder.setTag(null);
        // Attaching this binding to the root tag lets a later bind on the same view find it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so an invalidation replaces any pending bits with 0x2,
                // and 0x2 still falls inside executeBindings' 0x3 mask.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including a fresh invalidation with no item.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 13 is accepted, the same id setItem notifies; any other id returns
        // false to say this layout has no such variable.
        if (13 == variableId) {
            setItem((ResLayoutModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable ResLayoutModel Item) {
        // Moves the slot 0 listener from the previous item to this one, so later changes in the
        // old item no longer mark this binding dirty.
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
                return onChangeItem((ResLayoutModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(ResLayoutModel Item, int fieldId) {
        switch (fieldId) {
            // Only field id 0 from the item sets 0x1; any other field id returns false and
            // requests nothing.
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
        // Reading and clearing in one locked step means a change that arrives during this pass
        // sets new bits and brings another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass works on a single item even if setItem runs
        // meanwhile.
        ResLayoutModel item = mItem;
        boolean itemLayoutNotZero = false;
        int itemLayout = 0;
        int itemLayoutBindResInt0100 = 0;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null item leaves itemLayout at 0.
                if (item != null) {
                    // read item.layout
                    itemLayout = item.getLayout();
                }


                // read item.layout != 0
                itemLayoutNotZero = (itemLayout) != (0);
            if((dirtyFlags & 0x3L) != 0) {
                if(itemLayoutNotZero) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
                // Either branch yields itemLayout itself: a null item or a layout of 0 gives 0,
                // and a layout of 5 gives 5.
                if(itemLayoutNotZero) {
                    // read item.layout
                    itemLayoutBindResInt0100 = itemLayout;
                }
                else {
                    // read 0
                    itemLayoutBindResInt0100 = 0;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // A pass started only by invalidation has dirtyFlags 0x2, and 0x2 & 0x3 = 2, so
            // inflateShimmer runs even with no item and receives 0.
            BindingAdapterUtil.inflateShimmer(this.containerShimmerHolder, itemLayoutBindResInt0100);
        }
    }
}
