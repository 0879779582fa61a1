/*
 * Fills an empty-playlist layout from three observed models. An image model drives an image view
 * through GlideUtil, and the title and subtitle models each give a string resource for a text
 * view. Each setter registers its model as a local field, sets one dirty bit and requests a
 * rebind; a whole-object change on a registered model sets the same bit. executeBindings takes and
 * clears the bits, reads only the models whose bits are set, and falls back to R.string.empty when
 * a text model is null or returns 0. It then writes only the views that are affected.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.utils.GlideUtil;

/**
 * Bits of mDirtyFlags: 0x1 title, 0x2 image, 0x4 subtitle and 0x8 everything. 0x10 and 0x20 record
 * whether the title falls back or has data, and 0x40 and 0x80 record the same for the subtitle.
 */
public class ViewEmptyPersonalPlaylistBindingImpl extends ViewEmptyPersonalPlaylistBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id map, all four views, in slots 0 to 3, are found through their binding tags.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;

    public ViewEmptyPersonalPlaylistBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the size of the bindings array, one slot per view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ViewEmptyPersonalPlaylistBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 observed fields: the title, image and subtitle at local ids 0, 1 and 2.
        super(bindingComponent, root, 3
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x8, which lies inside masks 0x9, 0xa and 0xc, so the first pass
        // writes all three views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment also discards the all-ones start value from the field initializer.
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
        // These ids match the ones each setter passes to notifyPropertyChanged; an unknown id
        // returns false and changes nothing.
        if (32 == variableId) {
            setTitle((com.stream.cz.app.model.res.ResStringModel) variable);
        }
        else if (10 == variableId) {
            setImg((com.stream.cz.app.model.res.ResImgModel) variable);
        }
        else if (29 == variableId) {
            setSubtitle((com.stream.cz.app.model.res.ResStringModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTitle(@Nullable com.stream.cz.app.model.res.ResStringModel Title) {
        // Registering under local id 0 routes this model's changes through onFieldChange to
        // onChangeTitle.
        updateRegistration(0, Title);
        this.mTitle = Title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(32);
        super.requestRebind();
    }
    @Override
    public void setImg(@Nullable com.stream.cz.app.model.res.ResImgModel Img) {
        updateRegistration(1, Img);
        this.mImg = Img;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(@Nullable com.stream.cz.app.model.res.ResStringModel Subtitle) {
        updateRegistration(2, Subtitle);
        this.mSubtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local id picks the handler; each case matches the id that the setter passes to
        // updateRegistration.
        switch (localFieldId) {
            case 0 :
                return onChangeTitle((com.stream.cz.app.model.res.ResStringModel) object, fieldId);
            case 1 :
                return onChangeImg((com.stream.cz.app.model.res.ResImgModel) object, fieldId);
            case 2 :
                return onChangeSubtitle((com.stream.cz.app.model.res.ResStringModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitle(com.stream.cz.app.model.res.ResStringModel Title, int fieldId) {
        // Only a whole-object change (fieldId 0) dirties the title; notifications for single
        // properties return false and cause no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeImg(com.stream.cz.app.model.res.ResImgModel Img, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSubtitle(com.stream.cz.app.model.res.ResStringModel Subtitle, int fieldId) {
        if (fieldId == 0) {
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
            // Snapshot and clear under the lock, so bits that a setter adds during this pass start
            // a new pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.stream.cz.app.model.res.ResStringModel title = mTitle;
        com.stream.cz.app.model.res.ResImgModel img = mImg;
        com.stream.cz.app.model.res.ResStringModel subtitle = mSubtitle;
        int titleData = 0;
        boolean titleHasData = false;
        int imgDrawable = 0;
        int subtitleDataSubtitleHasDataR_stringEmpty = 0;
        int titleDataTitleHasDataR_stringEmpty = 0;
        int subtitleData = 0;
        boolean subtitleHasData = false;
        int stringEmpty = 0;

        // 0x9 means the title was set or changed, or everything is invalid.
        if ((dirtyFlags & 0x9L) != 0) {
            if (title != null) {
                // read title.getData()
                titleData = title.getData();
            }

            // read title.getData() != 0
            titleHasData = titleData != 0;
            if ((dirtyFlags & 0x9L) != 0) {
                // Example: a null title leaves titleData at 0, so titleHasData is false, 0x10 is
                // set and the text falls back to R.string.empty. A title whose getData() returns a
                // non-zero id keeps that id and sets 0x20.
                if(titleHasData) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // The drawable id stays 0 when img is null.
            if (img != null) {
                // read img.getDrawable()
                imgDrawable = img.getDrawable();
            }
        }
        if ((dirtyFlags & 0xcL) != 0) {
            if (subtitle != null) {
                // read subtitle.getData()
                subtitleData = subtitle.getData();
            }

            // read subtitle.getData() != 0
            subtitleHasData = subtitleData != 0;
            if ((dirtyFlags & 0xcL) != 0) {
                if(subtitleHasData) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
        }

        // 0x50 joins the two fallback bits, so the empty-string id is read only when the title or
        // the subtitle needs it.
        if ((dirtyFlags & 0x50L) != 0) {
            // read @string/empty
            stringEmpty = R.string.empty;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // read title.getData() != 0 ? title.data : @string/empty
            titleDataTitleHasDataR_stringEmpty = (titleHasData) ? (titleData) : (stringEmpty);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // read subtitle.getData() != 0 ? subtitle.data : @string/empty
            subtitleDataSubtitleHasDataR_stringEmpty = (subtitleHasData) ? (subtitleData) : (stringEmpty);
        }

        if ((dirtyFlags & 0xaL) != 0) {
            // The int drawable id read from img goes to GlideUtil.glide together with the target
            // image view.
            GlideUtil.glide(this.mboundView1, imgDrawable);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // setText(int) treats the value as a string resource id.
            this.mboundView2.setText(titleDataTitleHasDataR_stringEmpty);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.mboundView3.setText(subtitleDataSubtitleHasDataR_stringEmpty);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
