/*
 * Loads a blurred square image into the header ImageView from the item's detailLiveData, and
 * passes the adapter variable to the RecyclerView. Three nested observables are tracked: the
 * LiveData, the HeaderDetailModel it holds, and that model's square ImgModel. Each setter or
 * observed change ORs a bit into mDirtyFlags and requests a rebind. executeBindings takes the
 * bits, walks item → LiveData → value → square while re-registering each slot, and applies only
 * the updates whose masks match. The first bind (flag 0x40) also calls pager and
 * adapterDotIndicator on the recycler.
 */
package com.stream.cz.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.stream.cz.app.R;

public class ViewHeaderTagDetailBindingImpl extends ViewHeaderTagDetailBinding  {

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
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    // combined state variables
    private long mDirtyFlags = -1L;

    public ViewHeaderTagDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the frame root at 0, the image at 1 and the recycler at 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ViewHeaderTagDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observed slots: 0 is the square ImgModel, 1 is the HeaderDetailModel and 2 is the
        // LiveData, matching the registration indices in executeBindings.
        super(bindingComponent, root, 3
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.recyclerViewHeaderTagDetail.setTag(null);
        setRootTag(root);
        // binding
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is in the 0x6f, 0x50 and 0x40 masks, so all three view-update blocks run.
                mDirtyFlags = 0x40L;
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
        // Id 13 sets the item and id 2 sets the adapter; any other id returns false.
        if (13 == variableId) {
            setItem((com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel) variable);
        }
        else if (2 == variableId) {
            setAdapter((com.stream.cz.app.recycler.adapter.TagDetailHeaderAdapter) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel Item) {
        this.mItem = Item;
        synchronized(this) {
            // 0x8 is only in mask 0x6f, so a new item reloads the image but does not reset the
            // adapter.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setAdapter(@Nullable com.stream.cz.app.recycler.adapter.TagDetailHeaderAdapter Adapter) {
        this.mAdapter = Adapter;
        synchronized(this) {
            // 0x10 is only in mask 0x50, so a new adapter leaves the image untouched.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Dispatches by slot. Each handler sets one bit, or two for the ImgModel, and returns true
        // only for field ids it tracks.
        switch (localFieldId) {
            case 0 :
                return onChangeItemDetailLiveDataSquare((com.stream.cz.app.model.be.ImgModel) object, fieldId);
            case 1 :
                return onChangeItemDetailLiveDataGetValue((com.stream.cz.app.model.be.HeaderDetailModel) object, fieldId);
            case 2 :
                return onChangeItemDetailLiveData((androidx.lifecycle.MutableLiveData<com.stream.cz.app.model.be.HeaderDetailModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemDetailLiveDataSquare(com.stream.cz.app.model.be.ImgModel ItemDetailLiveDataSquare, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            // Field id 25 sets flag 0x20, listed as blurSquare176; field id 0 sets 0x1. Other
            // ImgModel properties return false and do not rebind.
            case 25: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemDetailLiveDataGetValue(com.stream.cz.app.model.be.HeaderDetailModel ItemDetailLiveDataGetValue, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeItemDetailLiveData(androidx.lifecycle.MutableLiveData<com.stream.cz.app.model.be.HeaderDetailModel> ItemDetailLiveData, int fieldId) {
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

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String blurSquare176 = null;
        com.stream.cz.app.model.be.HeaderDetailModel getValue = null;
        com.stream.cz.app.model.be.ImgModel detailLiveDataSquare = null;
        com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel item = mItem;
        com.stream.cz.app.recycler.adapter.TagDetailHeaderAdapter adapter = mAdapter;
        androidx.lifecycle.MutableLiveData<com.stream.cz.app.model.be.HeaderDetailModel> itemDetailLiveData = null;

        // 0x6f = 0x1|0x2|0x4|0x8|0x20|0x40, so every change except an adapter-only one. Example:
        // dirty = 0x10 gives 0x10 & 0x6f = 0, so the chain is not re-read.
        if ((dirtyFlags & 0x6fL) != 0) {



                    if (item != null) {
                        // read item.detailLiveData
                        itemDetailLiveData = item.getDetailLiveData();
                    }
                    // Registration goes from outer to inner, so each slot follows the object
                    // reached in this pass. A null link registers null in that slot and in each
                    // inner slot.
                    updateLiveDataRegistration(2, itemDetailLiveData);


                    if (itemDetailLiveData != null) {
                        // read item.detailLiveData.getValue()
                        getValue = itemDetailLiveData.getValue();
                    }
                    updateRegistration(1, getValue);


                    if (getValue != null) {
                        // read item.detailLiveData.getValue().getSquare()
                        detailLiveDataSquare = getValue.getSquare();
                    }
                    updateRegistration(0, detailLiveDataSquare);


                    // blurSquare176 stays null if any link in the chain is null, and is still
                    // passed to glide below.
                    if (detailLiveDataSquare != null) {
                        // read item.detailLiveData.getValue().getSquare().getSquare176WithBlur()
                        blurSquare176 = detailLiveDataSquare.getSquare176WithBlur();
                    }
        }
        // batch finished
        if ((dirtyFlags & 0x6fL) != 0) {

            // getDimension returns dp_xs already converted to pixels, boxed here as a Float.
            com.stream.cz.app.utils.GlideUtil.glide(this.mboundView1, blurSquare176, java.lang.Float.valueOf(this.mboundView1.getResources().getDimension(R.dimen.dp_xs)));
        }
        // 0x50 = adapter change (0x10) or full invalidate (0x40).
        if ((dirtyFlags & 0x50L) != 0) {

            com.stream.cz.app.recycler.RecyclerBindingUtils.adapter(this.recyclerViewHeaderTagDetail, adapter);
        }
        // Constant recycler setup, applied only on invalidateAll.
        if ((dirtyFlags & 0x40L) != 0) {

            com.stream.cz.app.recycler.RecyclerBindingUtils.pager(this.recyclerViewHeaderTagDetail, (boolean) true);
            com.stream.cz.app.recycler.RecyclerBindingUtils.adapterDotIndicator(this.recyclerViewHeaderTagDetail, (boolean) true, (boolean) false);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item.detailLiveData.square
        flag 1 (0x2L): item.detailLiveData.getValue()
        flag 2 (0x4L): item.detailLiveData
        flag 3 (0x8L): item
        flag 4 (0x10L): adapter
        flag 5 (0x20L): blurSquare176
        flag 6 (0x40L): null
    flag mapping end*/
}
