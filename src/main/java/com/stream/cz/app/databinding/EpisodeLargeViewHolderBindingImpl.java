/*
 * Copies an EpisodeModel's image, duration, title and origin name into the large episode card and
 * keeps those views in sync with the model. Setters and change callbacks only set bits in
 * mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits and
 * refreshes just the views whose bits are set. Observers registered on the episode, its origin and
 * its image feed onFieldChange, which maps each changed property to its bit. The included download
 * indicator is invalidated, tracked and executed together with this binding.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

public class EpisodeLargeViewHolderBindingImpl extends EpisodeLargeViewHolderBinding  {

    /**
     * Slot 3, the LinearLayout, holds the download_indicator_widget include, whose binding lands
     * in slot 7 of the 11-slot array built by mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(3, 
            new String[] {"download_indicator_widget"},
            new int[] {7},
            new int[] {R.layout.download_indicator_widget});
        // Views found by id rather than by binding tag go to slots 8, 9 and 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_root_large_episode_view_holder, 8);
        sViewsWithIds.put(R.id.wl_indicator, 9);
        sViewsWithIds.put(R.id.episodeProgress, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    // dirty flags
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Resolves all 11 view slots from the root before delegating, so the private constructor
     * receives a filled array.
     */
    public EpisodeLargeViewHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * Slot 0 is the root frame, slots 1 to 6 are tagged views, 7 is the included binding, and 8 to
     * 10 are views found by id.
     */
    private EpisodeLargeViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (com.stream.cz.app.databinding.DownloadIndicatorWidgetBinding) bindings[7]
            , (android.widget.ProgressBar) bindings[10]
            , (com.google.android.material.imageview.ShapeableImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.FrameLayout) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.FrameLayout) bindings[9]
            );
        // Marks the included binding as contained in this one, so its bindings are run from this
        // binding's executeBindings.
        setContainedBinding(this.downIdicator);
        // Clears the tags used to locate these views during mapping; moreNextVideo and
        // rootNextVideo later reuse their tag slot for the episode.
        this.imageNextVideo.setTag(null);
        this.labelNextVideo.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.moreNextVideo.setTag(null);
        this.rootNextVideo.setTag(null);
        this.showNextVideo.setTag(null);
        this.titleNextVideo.setTag(null);
        // Ties this binding to the root view so a later bind on the same view can find it again.
        setRootTag(root);
        // Forces a first full bind; without it the views keep their layout defaults until a setter
        // runs.
        invalidateAll();
    }

    /**
     * Replaces the flags with 0x80 instead of OR-ing it in; every refresh mask in executeBindings
     * includes 0x80, so the next pass rebinds all views.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        downIdicator.invalidateAll();
        requestRebind();
    }

    /**
     * Reports work pending either here or in the included indicator; the flags are read under the
     * same lock the setters use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (downIdicator.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Routes a numeric variable id to the typed setter and returns false for any id this layout
     * does not declare.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 and 9 are the generated ids of the "item" and "event" variables
        if (13 == variableId) {
            setItem((com.stream.cz.app.model.be.EpisodeModel) variable);
        }
        else if (9 == variableId) {
            setEvent((com.stream.cz.app.view.MainActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Moves the change listener from the old episode to the new one as local field 0, so later
     * edits to the episode reach onFieldChange with id 0.
     */
    public void setItem(@Nullable com.stream.cz.app.model.be.EpisodeModel Item) {
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that its item property changed, then schedules
        // executeBindings.
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    /**
     * Only stores the activity: no flag is set and no rebind is requested, because executeBindings
     * never reads mEvent.
     */
    public void setEvent(@Nullable com.stream.cz.app.view.MainActivity Event) {
        this.mEvent = Event;
    }

    /**
     * Forwards the owner so the included indicator observes with the same lifecycle as this
     * binding.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        downIdicator.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local ids 0 to 3 match the four observed fields counted in the constructor; each handler
     * sets the bit for what changed and returns true so a rebind is requested.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.stream.cz.app.model.be.EpisodeModel) object, fieldId);
            case 1 :
                return onChangeDownIdicator((com.stream.cz.app.databinding.DownloadIndicatorWidgetBinding) object, fieldId);
            case 2 :
                return onChangeItemOrigin((com.stream.cz.app.model.be.OriginModel) object, fieldId);
            case 3 :
                return onChangeItemImage((com.stream.cz.app.model.be.ImgModel) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole object changed
    private boolean onChangeItem(com.stream.cz.app.model.be.EpisodeModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 6) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is in none of the refresh masks, so for this change only the final executeBindingsOn
     * call on the indicator does work.
     */
    private boolean onChangeDownIdicator(com.stream.cz.app.databinding.DownloadIndicatorWidgetBinding DownIdicator, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemOrigin(com.stream.cz.app.model.be.OriginModel ItemOrigin, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Property 0 marks the whole image object; property 20 sets 0x40, which is in the 0xc9 mask
     * alone, so only the picture is reloaded.
     */
    private boolean onChangeItemImage(com.stream.cz.app.model.be.ImgModel ItemImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 20) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Takes and clears the flags under the lock, so a change arriving mid-pass sets fresh bits and
     * gets its own pass. Example: if only the image's property 20 changed, dirtyFlags is 0x40;
     * 0x40 & 0xed and 0x40 & 0xc9 are nonzero while 0xa1, 0x85 and 0x81 give zero, so only the
     * image is reloaded.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemDurationFormat = null;
        com.stream.cz.app.model.be.EpisodeModel item = mItem;
        java.lang.String itemOriginName = null;
        int androidxDatabindingViewDataBindingSafeUnboxItemDuration = 0;
        com.stream.cz.app.model.be.OriginModel itemOrigin = null;
        java.lang.String itemImageResize414x356 = null;
        com.stream.cz.app.model.be.ImgModel itemImage = null;
        boolean itemDurationJavaLangObjectNull = false;
        java.lang.String itemName = null;
        java.lang.Integer itemDuration = null;

        // 0xed is the union of every refresh mask except 0x2, so reading the model is skipped when
        // nothing it feeds is dirty.
        if ((dirtyFlags & 0xedL) != 0) {


            if ((dirtyFlags & 0xa1L) != 0) {

                    if (item != null) {
                        // read item.durationFormat
                        itemDurationFormat = item.getDurationFormat();
                    }
            }
            if ((dirtyFlags & 0x85L) != 0) {

                    if (item != null) {
                        // read item.origin
                        itemOrigin = item.getOrigin();
                    }
                    // Re-registers local field 2 on the current origin, dropping the listener on a
                    // replaced one; a null origin simply leaves it unregistered.
                    updateRegistration(2, itemOrigin);


                    if (itemOrigin != null) {
                        // read item.origin.name
                        itemOriginName = itemOrigin.getName();
                    }
            }
            if ((dirtyFlags & 0xc9L) != 0) {

                    if (item != null) {
                        // read item.image
                        itemImage = item.getImage();
                    }
                    // Same re-registration for the image as local field 3, so a replaced image
                    // object stops reporting into this binding.
                    updateRegistration(3, itemImage);


                    if (itemImage != null) {
                        // read item.image.resize414x356
                        itemImageResize414x356 = itemImage.getResize414x356();
                    }
            }
            if ((dirtyFlags & 0x81L) != 0) {

                    if (item != null) {
                        // read item.name
                        itemName = item.getName();
                        // read item.duration
                        itemDuration = item.getDuration();
                    }


                    // read safeUnbox(item.duration)
                    androidxDatabindingViewDataBindingSafeUnboxItemDuration = androidx.databinding.ViewDataBinding.safeUnbox(itemDuration);
                    // read (item.duration) == (null)
                    itemDurationJavaLangObjectNull = (itemDuration) == (null);
                if((dirtyFlags & 0x81L) != 0) {
                    if(itemDurationJavaLangObjectNull) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
            }
        }

        if ((dirtyFlags & 0xc9L) != 0) {

            com.stream.cz.app.utils.GlideUtil.glide(this.imageNextVideo, itemImageResize414x356, null);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelNextVideo, itemDurationFormat);
        }
        // Example: a duration of 0 unboxes to 0 and hides the label, a null duration is caught by
        // the null check and also hides it, and 125 leaves it visible.
        if ((dirtyFlags & 0x81L) != 0) {

            // the duration label is hidden when there is no duration or it is zero
            this.labelNextVideo.setVisibility(((itemDurationJavaLangObjectNull) ? (true) : ((itemDuration != null) ? (androidxDatabindingViewDataBindingSafeUnboxItemDuration == 0) : (true))) ? View.GONE : View.VISIBLE);
            // Stores the episode in both frames' tags so code holding only the view can read the
            // episode back.
            this.moreNextVideo.setTag(item);
            this.rootNextVideo.setTag(item);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleNextVideo, itemName);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.showNextVideo, itemOriginName);
        }
        // Runs the included indicator's own pending bindings after this layout's views are set.
        executeBindingsOn(downIdicator);
    }
}
