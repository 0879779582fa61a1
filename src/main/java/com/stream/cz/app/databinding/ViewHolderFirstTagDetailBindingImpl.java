/*
 * Shows a tag's name, follower count and square image from the item's detailLiveData, and stores
 * the current HeaderDetailModel as the share icon's tag. Three observed slots follow the LiveData,
 * its HeaderDetailModel value and that value's square ImgModel. A change on any of them, or a new
 * item, ORs a bit into mDirtyFlags and requests a rebind. executeBindings snapshots the bits,
 * walks the chain, and applies the image load and the text updates under separate masks, so a
 * change only to the square skips the text views.
 */
package com.stream.cz.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.stream.cz.app.R;

public class ViewHolderFirstTagDetailBindingImpl extends ViewHolderFirstTagDetailBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These three views have ids but no binding expressions; they map to indices 5, 6 and 7 so
        // mapBindings can find them by id.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.subscribe_frame, 5);
        sViewsWithIds.put(R.id.subscribe_layout, 6);
        sViewsWithIds.put(R.id.subs_button, 7);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final com.stream.cz.app.widget.BallImageView mboundView1;
    // combined state variables
    private long mDirtyFlags = -1L;

    public ViewHolderFirstTagDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots, 0..7: the root, image, label, count and share icon by binding index, plus
        // the three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ViewHolderFirstTagDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Observed slots: 0 is the HeaderDetailModel, 1 is the LiveData and 2 is the square
        // ImgModel. This order differs from the header binding's.
        super(bindingComponent, root, 3
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (com.stream.cz.app.widget.SubscribeButton) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.widget.FrameLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.stream.cz.app.widget.BallImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.shareTagDetail.setTag(null);
        this.showLabel.setTag(null);
        this.subsCount.setTag(null);
        setRootTag(root);
        // binding
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x20 lies in both the 0x3f and 0x2b masks, so the image and the texts are all
                // applied.
                mDirtyFlags = 0x20L;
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
        // Only variable id 13, the item, is accepted; other ids return false.
        if (13 == variableId) {
            setItem((com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setItem(@Nullable com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel Item) {
        this.mItem = Item;
        synchronized(this) {
            // 0x8 is in both masks, so a new item refreshes both the image and the texts.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItemDetailLiveDataGetValue((com.stream.cz.app.model.be.HeaderDetailModel) object, fieldId);
            case 1 :
                return onChangeItemDetailLiveData((androidx.lifecycle.MutableLiveData<com.stream.cz.app.model.be.HeaderDetailModel>) object, fieldId);
            case 2 :
                return onChangeItemDetailLiveDataSquare((com.stream.cz.app.model.be.ImgModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemDetailLiveDataGetValue(com.stream.cz.app.model.be.HeaderDetailModel ItemDetailLiveDataGetValue, int fieldId) {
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
    private boolean onChangeItemDetailLiveData(androidx.lifecycle.MutableLiveData<com.stream.cz.app.model.be.HeaderDetailModel> ItemDetailLiveData, int fieldId) {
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
    private boolean onChangeItemDetailLiveDataSquare(com.stream.cz.app.model.be.ImgModel ItemDetailLiveDataSquare, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
            // Field id 26 sets flag 0x10, listed as square400; field id 0 sets 0x4. Both bits are
            // only in 0x3f, so they reload just the image.
            case 26: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are taken and zeroed under the lock; changes arriving during the bind set bits for
        // a later pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int itemDetailLiveDataGetValueGetFavourite = 0;
        java.lang.String string = null;
        com.stream.cz.app.model.be.HeaderDetailModel itemDetailLiveDataGetValue = null;
        java.lang.String square400 = null;
        com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel item = mItem;
        androidx.lifecycle.MutableLiveData<com.stream.cz.app.model.be.HeaderDetailModel> itemDetailLiveData = null;
        java.lang.Integer itemDetailLiveDataGetValueGetFavouriteJavaLangInteger = null;

        // 0x3f covers all six flags, so the chain is re-read and re-registered whenever anything
        // is dirty.
        if ((dirtyFlags & 0x3fL) != 0) {



                    if (item != null) {
                        // read item.detailLiveData
                        itemDetailLiveData = item.getDetailLiveData();
                    }
                    updateLiveDataRegistration(1, itemDetailLiveData);


                    if (itemDetailLiveData != null) {
                        // read item.detailLiveData.getValue()
                        itemDetailLiveDataGetValue = itemDetailLiveData.getValue();
                    }
                    updateRegistration(0, itemDetailLiveDataGetValue);


                    // 0x2b = 0x1|0x2|0x8|0x20 leaves out the square flags. Example: dirty = 0x4
                    // gives 0x4 & 0x2b = 0, so the name and favourite are not re-read.
                    if ((dirtyFlags & 0x2bL) != 0) {

                            if (itemDetailLiveDataGetValue != null) {
                                // read item.detailLiveData.getValue().getName()
                                string = itemDetailLiveDataGetValue.getName();
                                // read item.detailLiveData.getValue().getFavourite()
                                itemDetailLiveDataGetValueGetFavouriteJavaLangInteger = itemDetailLiveDataGetValue.getFavourite();
                            }

                        // read androidx.databinding.ViewDataBinding.safeUnbox(item.detailLiveData.getValue().getFavourite())
                        itemDetailLiveDataGetValueGetFavourite = androidx.databinding.ViewDataBinding.safeUnbox(itemDetailLiveDataGetValueGetFavouriteJavaLangInteger);
                    }

                    // read item.detailLiveData.getValue().getSquare()
                    com.stream.cz.app.model.be.ImgModel itemDetailLiveDataSquare = itemDetailLiveDataGetValue != null ? itemDetailLiveDataGetValue.getSquare() : null;
                    // The square slot is registered outside the 0x2b block, so it follows the
                    // current model even when only the image needs work.
                    updateRegistration(2, itemDetailLiveDataSquare);


                    if (itemDetailLiveDataSquare != null) {
                        // read item.detailLiveData.getValue().getSquare().getSquare400()
                        square400 = itemDetailLiveDataSquare.getSquare400();
                    }
        }
        // batch finished
        if ((dirtyFlags & 0x3fL) != 0) {

            // square400 is null when any link is missing; the third argument is null here, unlike
            // the header binding's dimension.
            com.stream.cz.app.utils.GlideUtil.glide(this.mboundView1, square400, null);
        }
        if ((dirtyFlags & 0x2bL) != 0) {

            // Stores the model, or null, as the share icon's tag, refreshed under the same mask as
            // the texts.
            this.shareTagDetail.setTag(itemDetailLiveDataGetValue);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.showLabel, string);
            // The count selects the plural form of followers_tag_detail; a missing value arrives
            // as 0.
            com.stream.cz.app.utils.BindingAdapterUtil.formatPluralsText(this.subsCount, R.plurals.followers_tag_detail, itemDetailLiveDataGetValueGetFavourite);
        }
    }
    /* flag mapping
        flag 0 (0x1L): item.detailLiveData.getValue()
        flag 1 (0x2L): item.detailLiveData
        flag 2 (0x4L): item.detailLiveData.square
        flag 3 (0x8L): item
        flag 4 (0x10L): square400
        flag 5 (0x20L): null
    flag mapping end*/
}
