/*
 * Binds one EpisodeModel to a small episode row. It shows the origin name and the formatted
 * duration, hides the duration label when the duration is null or zero, loads the 319x180 image
 * through GlideUtil, and tags the menu and root views with the episode. Setters and change
 * callbacks only set bits in mDirtyFlags and request a rebind. executeBindings takes and clears
 * those bits under the lock, then reads and writes only the model paths and views whose bits are
 * set. The included download indicator binding is invalidated, given the lifecycle owner and
 * executed together with this one.
 */
package com.stream.cz.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class EpisodeSmallViewHolderBindingImpl extends EpisodeSmallViewHolderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Eleven slots in total: the LinearLayout in slot 3 hosts the download_indicator_widget
        // include, whose binding lands in slot 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(3, 
            new String[] {"download_indicator_widget"},
            new int[] {6},
            new int[] {com.stream.cz.app.R.layout.download_indicator_widget});
        // Views that have ids but no expressions get slots 7 to 10, so mapBindings can still find
        // them and pass them to the base constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.stream.cz.app.R.id.small_episode_selected, 7);
        sViewsWithIds.put(com.stream.cz.app.R.id.episodeProgress, 8);
        sViewsWithIds.put(com.stream.cz.app.R.id.small_episode_content_text_frame, 9);
        sViewsWithIds.put(com.stream.cz.app.R.id.title, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    /**
     * TextView in slot 4; executeBindings writes the origin name into it.
     */
    @NonNull
    private final android.widget.TextView mboundView4;

    public EpisodeSmallViewHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree and returns an 11-element array indexed by the slot
        // numbers set up in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private EpisodeSmallViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the count of observed local fields, and it matches the four cases in
        // onFieldChange: origin, download indicator, episode and image.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[5]
            , (com.stream.cz.app.databinding.DownloadIndicatorWidgetBinding) bindings[6]
            , (android.widget.ProgressBar) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatCheckBox) bindings[7]
            , (android.widget.TextView) bindings[10]
            );
        this.detailRecommendedEpisodeMenu.setTag(null);
        // Links the include to this binding so it follows this binding's rebinds.
        setContainedBinding(this.downloadIndicator);
        this.labelNextVideo.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.rootNextVideo.setTag(null);
        this.smallEpisodeEpisodeImg.setTag(null);
        setRootTag(root);
        // Ensures the first pass binds every view before any variable is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 is flag 6, and every mask in executeBindings (0x7d, 0x45, 0x44, 0x6c, 0x54)
                // contains it, so a full invalidation refreshes every view.
                mDirtyFlags = 0x40L;
        }
        // The include keeps its own dirty flags, so it has to be invalidated separately.
        downloadIndicator.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The row still counts as pending while only the include has unapplied changes.
        if (downloadIndicator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 8, the id setEpisodeItem itself announces, is accepted; any other id returns
        // false and changes nothing.
        if (8 == variableId) {
            setEpisodeItem((com.stream.cz.app.model.be.EpisodeModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setEpisodeItem(@Nullable com.stream.cz.app.model.be.EpisodeModel EpisodeItem) {
        // Observes the new episode as local field 2, replacing the listener on the previous one,
        // so onChangeEpisodeItem receives its notifications.
        updateRegistration(2, EpisodeItem);
        this.mEpisodeItem = EpisodeItem;
        synchronized(this) {
            // Bit 0x4 appears in every data mask of executeBindings, so a new episode re-reads
            // origin, duration, image and format.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(8);
        // Only schedules executeBindings; the views change on the next pass, not during this call.
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the include observes LiveData under the same lifecycle owner.
        downloadIndicator.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The case numbers are the slots given to updateRegistration and the constructor's field
        // count. Returning true reports that a bit was set.
        switch (localFieldId) {
            case 0 :
                return onChangeEpisodeItemOrigin((com.stream.cz.app.model.be.OriginModel) object, fieldId);
            case 1 :
                return onChangeDownloadIndicator((com.stream.cz.app.databinding.DownloadIndicatorWidgetBinding) object, fieldId);
            case 2 :
                return onChangeEpisodeItem((com.stream.cz.app.model.be.EpisodeModel) object, fieldId);
            case 3 :
                return onChangeEpisodeItemImage((com.stream.cz.app.model.be.ImgModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeEpisodeItemOrigin(com.stream.cz.app.model.be.OriginModel EpisodeItemOrigin, int fieldId) {
        // Only a whole-object change (_all) marks the origin dirty; any other field id from the
        // origin is ignored.
        if (fieldId == com.stream.cz.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeDownloadIndicator(com.stream.cz.app.databinding.DownloadIndicatorWidgetBinding DownloadIndicator, int fieldId) {
        if (fieldId == com.stream.cz.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEpisodeItem(com.stream.cz.app.model.be.EpisodeModel EpisodeItem, int fieldId) {
        if (fieldId == com.stream.cz.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEpisodeItemImage(com.stream.cz.app.model.be.ImgModel EpisodeItemImage, int fieldId) {
        if (fieldId == com.stream.cz.app.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 19) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are snapshotted and cleared under the lock, so a change that arrives mid-pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String episodeItemOriginName = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxEpisodeItemDuration = false;
        java.lang.String episodeItemDurationFormat = null;
        java.lang.Integer episodeItemDuration = null;
        com.stream.cz.app.model.be.EpisodeModel episodeItem = mEpisodeItem;
        int androidxDatabindingViewDataBindingSafeUnboxEpisodeItemDurationInverseBindingsGoneViewVISIBLEViewGONE = 0;
        boolean episodeItemDurationBooleanTrueFalse = false;
        java.lang.String episodeItemImageResize319x180 = null;
        boolean episodeItemDurationNull_duration = false;
        com.stream.cz.app.model.be.ImgModel episodeItemImage = null;
        com.stream.cz.app.model.be.OriginModel episodeItemOrigin = null;

        // 0x7d is every data bit except the download indicator's 0x2, so an indicator-only change
        // skips all model reads.
        if ((dirtyFlags & 0x7dL) != 0) {


            if ((dirtyFlags & 0x45L) != 0) {
                    if (episodeItem != null) {
                        // read episodeItem.origin
                        episodeItemOrigin = episodeItem.getOrigin();
                    }
                // Registering even when the origin is null drops the listener on the previous
                // origin.
                updateRegistration(0, episodeItemOrigin);


                if (episodeItemOrigin != null) {
                    // read episodeItem.origin.name
                    episodeItemOriginName = episodeItemOrigin.getName();
                }
            }
            if ((dirtyFlags & 0x44L) != 0) {


                if (episodeItem != null) {
                    // read episodeItem.duration
                    episodeItemDuration = episodeItem.getDuration();
                }


                // read episodeItem.duration == null
                episodeItemDurationBooleanTrueFalse = (episodeItemDuration) == (null);
                // Bits 0x200 and 0x400 lie above the stored flags and exist only in this local
                // copy; they record which side of the null check was taken.
                if((dirtyFlags & 0x44L) != 0) {
                    if(episodeItemDurationBooleanTrueFalse) {
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                    }
                }
            }
            // 0x6c covers the image object, its resize field, the episode and a full invalidation.
            if ((dirtyFlags & 0x6cL) != 0) {


                    if (episodeItem != null) {
                        // read episodeItem.image
                        episodeItemImage = episodeItem.getImage();
                    }
                updateRegistration(3, episodeItemImage);


                if (episodeItemImage != null) {
                    // read episodeItem.image.resize319x180
                    episodeItemImageResize319x180 = episodeItemImage.getResize319x180();
                }
            }
            if ((dirtyFlags & 0x54L) != 0) {


                if (episodeItem != null) {
                    // read episodeItem.durationFormat
                    episodeItemDurationFormat = episodeItem.getDurationFormat();
                }
            }
        }
        // The unboxed comparison runs only when the duration is non-null (0x200).
        if ((dirtyFlags & 0x200L) != 0) {

                // read androidx.databinding.ViewDataBinding.safeUnbox(episodeItem.duration) == 0
                androidxDatabindingViewDataBindingSafeUnboxEpisodeItemDuration = androidx.databinding.ViewDataBinding.safeUnbox(episodeItemDuration) == 0;
        }
        // Worked cases: a null duration gives GONE, a duration of 0 gives GONE, and a duration of
        // 125 gives VISIBLE.
        if ((dirtyFlags & 0x44L) != 0) {

            // read (episodeItem.duration == null) ? true : (androidx.databinding.ViewDataBinding.safeUnbox(episodeItem.duration) == 0)
            episodeItemDurationNull_duration = ((episodeItemDurationBooleanTrueFalse) ? (true) : (androidxDatabindingViewDataBindingSafeUnboxEpisodeItemDuration));
            if((dirtyFlags & 0x44L) != 0) {
                if(episodeItemDurationNull_duration) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read ((episodeItem.duration == null) ? true : (androidx.databinding.ViewDataBinding.safeUnbox(episodeItem.duration) == 0)) ? View.GONE : View.VISIBLE
                androidxDatabindingViewDataBindingSafeUnboxEpisodeItemDurationInverseBindingsGoneViewVISIBLEViewGONE = ((episodeItemDurationNull_duration) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Both tags hold the current episode (or null), and the label's visibility is updated with
        // them under the same mask.
        if ((dirtyFlags & 0x44L) != 0) {

            this.detailRecommendedEpisodeMenu.setTag(episodeItem);
            this.labelNextVideo.setVisibility(androidxDatabindingViewDataBindingSafeUnboxEpisodeItemDurationInverseBindingsGoneViewVISIBLEViewGONE);
            this.rootNextVideo.setTag(episodeItem);
        }
        // The label's text is set independently of its visibility, so a field-6 change updates
        // just the text.
        if ((dirtyFlags & 0x54L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelNextVideo, episodeItemDurationFormat);
        }
        if ((dirtyFlags & 0x45L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, episodeItemOriginName);
        }
        if ((dirtyFlags & 0x6cL) != 0) {

            // The resize string is null when the episode or its image is null, and it is passed on
            // as is.
            com.stream.cz.app.utils.GlideUtil.glide(this.smallEpisodeEpisodeImg, episodeItemImageResize319x180, null);
        }
        // Runs the include's pending bindings during every pass of this binding.
        executeBindingsOn(downloadIndicator);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): episodeItem.origin
        flag 1 (0x2L): downloadIndicator
        flag 2 (0x4L): episodeItem
        flag 3 (0x8L): episodeItem.image
        flag 4 (0x10L): episodeItem.duration
        flag 5 (0x20L): episodeItem.image.resize319x180
        flag 6 (0x40L): null
    flag mapping end*/
}
