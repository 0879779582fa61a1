/*
 * Binds an episode-detail view model to the header views of the detail screen. The view model's
 * model LiveData is followed down a chain of episode, origin, square image and square176 URL. Each
 * link is registered as an observed field with an index from 0 to 3, and onFieldChange turns a
 * reported change into a bit in mDirtyFlags. executeBindings then takes and clears those bits,
 * reads the chain once with a null check at every step, and rewrites only the view groups whose
 * mask overlaps the taken bits. setVm and invalidateAll set bits and request the rebind that runs
 * this pass.
 */
package com.stream.cz.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.stream.cz.app.R;
import com.stream.cz.app.model.be.EpisodeModel;
import com.stream.cz.app.model.be.ImgModel;
import com.stream.cz.app.model.be.OriginModel;
import com.stream.cz.app.utils.BindingAdapterUtil;
import com.stream.cz.app.utils.GlideUtil;
import com.stream.cz.app.viewmodel.view2.EpisodeDetailViewmodel;
import com.stream.cz.app.widget.BallImageView;

import cz.dortavo.cz.app.type.Category;

/**
 * Dirty bits: 0x1 origin, 0x2 square image object, 0x4 episode value, 0x8 model LiveData, 0x10 vm,
 * 0x20 square176 property and 0x40 full invalidation. Bits 0x80 to 0x400 are set inside
 * executeBindings to record which branch of a condition was taken.
 */
public class DetailHeaderLayoutBindingImpl extends DetailHeaderLayoutBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views with no binding expression are located by id and placed in slots 10 to 24 of the
        // bindings array. Views that carry expressions occupy slots 0 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.name_detail_header_layout, 10);
        sViewsWithIds.put(R.id.more_detail_header_layout, 11);
        sViewsWithIds.put(R.id.meta_container_detail_header_layout, 12);
        sViewsWithIds.put(R.id.sourceText, 13);
        sViewsWithIds.put(R.id.subscribe_layout, 14);
        sViewsWithIds.put(R.id.image, 15);
        sViewsWithIds.put(R.id.ll_layout, 16);
        sViewsWithIds.put(R.id.download_animator, 17);
        sViewsWithIds.put(R.id.progress_layout, 18);
        sViewsWithIds.put(R.id.download_progressbar, 19);
        sViewsWithIds.put(R.id.downloaded_button, 20);
        sViewsWithIds.put(R.id.unavailable_button, 21);
        sViewsWithIds.put(R.id.watch_later_button, 22);
        sViewsWithIds.put(R.id.share_button_container, 23);
        sViewsWithIds.put(R.id.share_button, 24);
    }
    // views
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final TextView watchCountText;
    @NonNull
    private final BallImageView ballImage;

    public DetailHeaderLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 25 slots in all: 10 bound views and 15 views located by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private DetailHeaderLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, matching registration indices 0 to 3 used
        // in executeBindings and onFieldChange. Each cast index must match the slot that view
        // received in the layout, or the cast fails at runtime.
        super(bindingComponent, root, 4
            , (android.widget.ViewAnimator) bindings[17]
            , (androidx.appcompat.widget.AppCompatButton) bindings[9]
            , (android.widget.ProgressBar) bindings[19]
            , (androidx.appcompat.widget.AppCompatButton) bindings[20]
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[18]
            , (androidx.appcompat.widget.AppCompatButton) bindings[24]
            , (android.widget.FrameLayout) bindings[23]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[13]
            , (com.stream.cz.app.widget.SubscribeButton) bindings[8]
            , (android.widget.TextView) bindings[7]
            , (android.widget.RelativeLayout) bindings[14]
            , (androidx.appcompat.widget.AppCompatButton) bindings[21]
            , (androidx.appcompat.widget.AppCompatButton) bindings[22]
            );
        // Each bound view drops the layout tag it carried for mapping.
        this.downloadButton.setTag(null);
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.watchCountText = (android.widget.TextView) bindings[2];
        this.watchCountText.setTag(null);
        this.ballImage = (com.stream.cz.app.widget.BallImageView) bindings[5];
        this.ballImage.setTag(null);
        this.moreDetailTitle.setTag(null);
        this.sheetDescription.setTag(null);
        this.sheetPublish.setTag(null);
        this.showLabel.setTag(null);
        this.subsButton.setTag(null);
        this.subsCount.setTag(null);
        // Attaches this binding to the root view so it can be looked up from the view later.
        setRootTag(root);
        // Sets 0x40, which lies inside all three masks 0x7f, 0x5d and 0x5c, so the first pass
        // writes every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x40 alone already selects every view group.
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Bits stay set from the moment a change is flagged until executeBindings clears them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Any id other than 34 returns false, telling the caller this layout has no such variable.
        boolean variableSet = true;
        // 34 is the id of the "vm" variable
        if (34 == variableId) {
            setVm((com.stream.cz.app.viewmodel.view2.EpisodeDetailViewmodel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.stream.cz.app.viewmodel.view2.EpisodeDetailViewmodel Vm) {
        // Nothing is registered here. The new vm's LiveData is observed, replacing the old chain,
        // only when executeBindings next runs.
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(34);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration index: 0 origin, 1 square image, 2 episode, 3 LiveData.
        // Returning true means the change was flagged and a rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeVmModelOrigin((com.stream.cz.app.model.be.OriginModel) object, fieldId);
            case 1 :
                return onChangeVmModelOriginSquare((com.stream.cz.app.model.be.ImgModel) object, fieldId);
            case 2 :
                return onChangeVmModelGetValue((com.stream.cz.app.model.be.EpisodeModel) object, fieldId);
            case 3 :
                return onChangeVmModel((androidx.lifecycle.MutableLiveData<com.stream.cz.app.model.be.EpisodeModel>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmModelOrigin(com.stream.cz.app.model.be.OriginModel VmModelOrigin, int fieldId) {
        // Only a whole-object change (fieldId 0) marks origin dirty. Any other property id returns
        // false and the views stay as they are.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmModelOriginSquare(com.stream.cz.app.model.be.ImgModel VmModelOriginSquare, int fieldId) {
        // Example: a square176 notification sets 0x20. That bit lies in 0x7f but not in 0x5d or
        // 0x5c, so only the ball image is reloaded.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 24 is the id of the "square176" property
        else if (fieldId == 24) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmModelGetValue(com.stream.cz.app.model.be.EpisodeModel VmModelGetValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmModel(androidx.lifecycle.MutableLiveData<com.stream.cz.app.model.be.EpisodeModel> VmModel, int fieldId) {
        // 0x8 lies in all three masks, so a new episode posted to the LiveData rewrites every
        // bound view.
        if (fieldId == 0) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the flags under the lock means a change flagged while binding runs
        // stays set for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These defaults (null, 0, false) are what the views receive when any link of the chain is
        // missing.
        OriginModel vmModelOrigin = null;
        String vmModelOriginSquareSquare176 = null;
        Integer vmModelGetValueViews = null;
        String vmModelGetValuePublish = null;
        EpisodeModel vmModelGetValue = null;
        String vmModelGetValuePerex = null;
        MutableLiveData<EpisodeModel> vmModel = null;
        String vmModelGetValueName = null;
        EpisodeDetailViewmodel vm = mVm;
        ImgModel vmModelOriginSquare = null;
        String vmModelOriginName = null;
        Integer vmModelOriginFavouriteCount = null;
        int favouriteCount = 0;
        Category vmModelOriginCategory = null;
        int subsButtonVisibility = 0;
        int viewCount = 0;
        boolean downloadEnabled = false;
        Drawable downloadButtonDrawable = null;

        // 0x7f covers all seven change bits, so the chain is re-read and re-registered on any
        // change.
        if ((dirtyFlags & 0x7fL) != 0) {

                if (vm != null) {
                    // read vm.model
                    vmModel = vm.getModel();
                }
            // Registration runs even when vmModel is null, so slot 3 always matches the current vm
            // and never a previous one. The same holds for slots 2, 0 and 1 below.
            updateLiveDataRegistration(3, vmModel);

                if (vmModel != null) {
                    // read vm.model.getValue()
                    vmModelGetValue = vmModel.getValue();
                }
            updateRegistration(2, vmModelGetValue);

                if (vmModelGetValue != null) {
                    // read vm.model.getValue().origin
                    vmModelOrigin = vmModelGetValue.getOrigin();
                }
            updateRegistration(0, vmModelOrigin);

                if (vmModelOrigin != null) {
                    // read vm.model.getValue().origin.square
                    vmModelOriginSquare = vmModelOrigin.getSquare();
                }
            updateRegistration(1, vmModelOriginSquare);

                if (vmModelOriginSquare != null) {
                    // read vm.model.getValue().origin.square.square176
                    vmModelOriginSquareSquare176 = vmModelOriginSquare.getSquare176();
                }

            // 0x5d covers origin, episode, LiveData, vm and full invalidation but not 0x2 or 0x20,
            // so an image-only change skips the origin texts.
            if ((dirtyFlags & 0x5dL) != 0) {

                if (vmModelOrigin != null) {
                    // read vm.model.getValue().origin.favouriteCount
                    vmModelOriginFavouriteCount = vmModelOrigin.getFavouriteCount();
                    // read vm.model.getValue().origin.category
                    vmModelOriginCategory = vmModelOrigin.getCategory();
                    // read vm.model.getValue().origin.name
                    vmModelOriginName = vmModelOrigin.getName();
                }

                // A null count becomes 0. Example: an origin without favouriteCount yields the
                // followers plural for 0.
                favouriteCount = ViewDataBinding.safeUnbox(vmModelOriginFavouriteCount);
                // A null origin or category compares unequal to SHOW, so the subscribe button ends
                // up GONE.
                boolean isShow = vmModelOriginCategory == Category.SHOW;
                if((dirtyFlags & 0x5dL) != 0) {
                    if(isShow) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
                // the subscribe button is shown only for shows
                subsButtonVisibility = isShow ? View.VISIBLE : View.GONE;
            }

            // 0x5c leaves out 0x1, so an origin-only change does not re-read the episode fields.
            if ((dirtyFlags & 0x5cL) != 0) {

                // With no episode the state stays 0, so the button is enabled and shows the active
                // icon.
                int vmModelGetValueState = 0;
                if (vmModelGetValue != null) {
                    // read vm.model.getValue().views
                    vmModelGetValueViews = vmModelGetValue.getViews();
                    // read vm.model.getValue().publish
                    vmModelGetValuePublish = vmModelGetValue.getPublish();
                    // read vm.model.getValue().state
                    vmModelGetValueState = vmModelGetValue.getState();
                    // read vm.model.getValue().perex
                    vmModelGetValuePerex = vmModelGetValue.getPerex();
                    // read vm.model.getValue().name
                    vmModelGetValueName = vmModelGetValue.getName();
                }

                viewCount = ViewDataBinding.safeUnbox(vmModelGetValueViews);
                // downloading is disabled in state 7
                downloadEnabled = vmModelGetValueState != 7;
                if((dirtyFlags & 0x5cL) != 0) {
                    if(downloadEnabled) {
                            dirtyFlags |= 0x100L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                    }
                }
                // Example: state 7 gives ic_download_inactive and a disabled button. Any other
                // state, including the default 0, gives ic_download.
                downloadButtonDrawable = AppCompatResources.getDrawable(downloadButton.getContext(), downloadEnabled ? R.drawable.ic_download : R.drawable.ic_download_inactive);
            }
        }

        if ((dirtyFlags & 0x5cL) != 0) {
                TextViewBindingAdapter.setDrawableStart(this.downloadButton, downloadButtonDrawable);
                this.downloadButton.setEnabled(downloadEnabled);
                // viewCount is 0 when views is null, so the plural is formatted for 0.
                BindingAdapterUtil.formatPluralsText(this.watchCountText, R.plurals.detail_watch_count, viewCount);
                TextViewBindingAdapter.setText(this.moreDetailTitle, vmModelGetValueName);
                TextViewBindingAdapter.setText(this.sheetDescription, vmModelGetValuePerex);
                TextViewBindingAdapter.setText(this.sheetPublish, vmModelGetValuePublish);
        }
        if ((dirtyFlags & 0x7fL) != 0) {
                // The URL is null whenever the vm, episode, origin or square is missing, and it is
                // passed on unchanged.
                GlideUtil.glide(this.ballImage, vmModelOriginSquareSquare176, null);
        }
        if ((dirtyFlags & 0x5dL) != 0) {
                TextViewBindingAdapter.setText(this.showLabel, vmModelOriginName);
                // The current origin, or null, is stored as the tag of both showLabel and
                // subsCount, so code holding those views can read it.
                this.showLabel.setTag(vmModelOrigin);
                this.subsButton.setVisibility(subsButtonVisibility);
                this.subsCount.setTag(vmModelOrigin);
                BindingAdapterUtil.formatPluralsText(this.subsCount, R.plurals.followers_tag_detail, favouriteCount);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
