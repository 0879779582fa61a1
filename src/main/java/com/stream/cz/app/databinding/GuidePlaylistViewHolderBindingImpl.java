/*
 * Keeps a playlist row's image, title and episode-count text in step with a PlaylistModel by
 * recording what changed in a bit set and redrawing only the affected views. setModel and the
 * change callbacks for the model and its image only set bits and request a rebind. executeBindings
 * later takes and clears those bits under the object lock, reads the model's image, name and
 * episode count, and writes them to the views. The image object is registered again on each pass
 * that reads it, so a replaced image is observed too. Every read or write of mDirtyFlags is made
 * under the lock.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

public class GuidePlaylistViewHolderBindingImpl extends GuidePlaylistViewHolderBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Both are null because mapBindings has no included layouts or extra id-mapped views to
        // resolve for this layout.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final FrameLayout rootLayout;

    public GuidePlaylistViewHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a four-slot array: index 0 is the root FrameLayout, 1 the image, 2 the
        // label and 3 the episode count, matching the casts below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private GuidePlaylistViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observation slots: slot 0 for the model and slot 1 for its image.
        super(bindingComponent, root, 2
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        // The lookup tags are cleared here. The root's tag is later set to the current model in
        // executeBindings.
        this.rootLayout.setTag(null);
        this.playlistEpCount.setTag(null);
        this.playlistImageFrame.setTag(null);
        this.playlistLabel.setTag(null);
        setRootTag(root);
        // Forces one full pass, so the views are filled before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 3 lies in both the 0xf and 0x9 masks of executeBindings, so an invalidation
                // redraws the image, label and count together. Assigning instead of OR-ing drops
                // older bits, which this full pass covers anyway.
                mDirtyFlags = 0x8L;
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
        // 15: binding id of the "model" variable
        if (15 == variableId) {
            setModel((com.stream.cz.app.model.be.PlaylistModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setModel(@Nullable com.stream.cz.app.model.be.PlaylistModel Model) {
        // Moves slot 0 to the new model, so property changes on the previous model no longer reach
        // onFieldChange.
        updateRegistration(0, Model);
        this.mModel = Model;
        synchronized(this) {
            // Bit 0 lies in both masks, so a new model redraws all three views.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 for the model and 1 for its
        // image. A true result makes ViewDataBinding schedule a rebind.
        switch (localFieldId) {
            case 0 :
                return onChangeModel((com.stream.cz.app.model.be.PlaylistModel) object, fieldId);
            case 1 :
                return onChangeModelImage((com.stream.cz.app.model.be.ImgModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModel(com.stream.cz.app.model.be.PlaylistModel Model, int fieldId) {
        // Only field id 0 marks the model dirty. Any other property id of the model returns false
        // and redraws nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModelImage(com.stream.cz.app.model.be.ImgModel ModelImage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        // 26: binding id of the "square400" property
        else if (fieldId == 26) {
            // Bit 2 lies in the 0xf mask but not in 0x9. For example, 0x4 & 0x9 = 0, so only the
            // image is reloaded.
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The bits are taken and reset together, so any set after this point stay for the next
            // pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelEpisodeCount = 0;
        java.lang.String modelImageSquare400 = null;
        com.stream.cz.app.model.be.PlaylistModel model = mModel;
        java.lang.String modelName = null;
        java.lang.Integer modelEpisodeCountJavaLangIntegerNull = null;
        com.stream.cz.app.model.be.ImgModel modelImage = null;

        if ((dirtyFlags & 0xfL) != 0) {



                if (model != null) {
                    // read model.image
                    modelImage = model.getImage();
                }
                // Slot 1 is repointed at whatever image the model holds now, or unregistered when
                // it is null, so the image observed is always the current one.
                updateRegistration(1, modelImage);


                if (modelImage != null) {
                    // read model.image.square400
                    modelImageSquare400 = modelImage.getSquare400();
                }
        }
        if ((dirtyFlags & 0x9L) != 0) {



                if (model != null) {
                    // read model.episodeCount
                    modelEpisodeCountJavaLangIntegerNull = model.getEpisodeCount();
                    // read model.name
                    modelName = model.getName();
                }


                // read safeUnbox(model.episodeCount)
                modelEpisodeCount = androidx.databinding.ViewDataBinding.safeUnbox(modelEpisodeCountJavaLangIntegerNull);
        }
        if ((dirtyFlags & 0x9L) != 0) {

            // The root's tag carries the current model and is replaced on each model or full pass.
            this.rootLayout.setTag(model);
            com.stream.cz.app.utils.BindingAdapterUtil.formatPluralsText(this.playlistEpCount, R.plurals.episodes_guide_playlist, modelEpisodeCount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.playlistLabel, modelName);
        }
        if ((dirtyFlags & 0xfL) != 0) {

            // Runs when any of the four bits is set. A null model or image passes a null string to
            // the loader.
            com.stream.cz.app.utils.GlideUtil.glide(this.playlistImageFrame, modelImageSquare400, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): model.image
        flag 2 (0x4L): model.image.square400
        flag 3 (0x8L): null
    flag mapping end*/
}
