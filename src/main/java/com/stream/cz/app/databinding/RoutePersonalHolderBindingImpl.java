/*
 * Binds one ResImgStringModel to a row holding an image, a label and a root frame whose background
 * shows whether an item is present. setItem and the item's own change notifications set bit 0x1,
 * and invalidateAll sets 0x2. executeBindings redraws all three views whenever either bit is set.
 * A null item yields image resource 0, the empty string and the skeleton background; a non-null
 * item yields its own image and label over a transparent background.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.stream.cz.app.R;
import com.stream.cz.app.model.res.ResImgStringModel;
import com.stream.cz.app.utils.GlideUtil;

public class RoutePersonalHolderBindingImpl extends RoutePersonalHolderBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The divider is found by its id and stored at index 3. Nothing here writes to it, so its
        // tag is not cleared.
        sViewsWithIds.put(R.id.divider_personal, 3);
    }

    @NonNull
    private final FrameLayout mboundView0;

    private long mDirtyFlags = -1;

    public RoutePersonalHolderBindingImpl(@Nullable DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The four entries are index 0 for the root frame, 1 for the image, 2 for the label and 3
        // for the divider.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RoutePersonalHolderBindingImpl(DataBindingComponent bindingComponent, View root,
            Object[] bindings) {
        // One observable slot, which holds the item.
        super(bindingComponent, root, 1, (View) bindings[3], (ImageView) bindings[1],
                (TextView) bindings[2]);
        this.imgPersonal.setTag(null);
        this.labelPersonal.setTag(null);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 lies inside mask 0x3, the only mask that guards view updates, so every view
            // rebinds.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 13 is accepted; any other id returns false.
        if (13 == variableId) {
            setItem((com.stream.cz.app.model.res.ResImgStringModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItem(@Nullable ResImgStringModel Item) {
        // Re-registering slot 0 moves the observer to the new item, or drops it when the item is
        // null.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItem((ResImgStringModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeItem(ResImgStringModel Item, int fieldId) {
        // Only fieldId 0, a whole-object change, marks the item dirty.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock lets changes made during the bind schedule
            // another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.stream.cz.app.model.res.ResImgStringModel Item = mItem;
        int ItemImg = 0;
        int itemLabel = 0;
        int labelText = 0;
        int backgroundColor = 0;
        boolean itemBoolean = false;

        if ((dirtyFlags & 0x3L) != 0) {

            // Local bits: 0x8 and 0x20 mark a present item, while 0x4 and 0x10 mark an absent one.
            // 0x20 gates reading the label and 0x10 gates the empty-string fallback.
            itemBoolean = Item != null;
            if (itemBoolean) {
                dirtyFlags |= 0x8L;
                dirtyFlags |= 0x20L;
            } else {
                dirtyFlags |= 0x4L;
                dirtyFlags |= 0x10L;
            }

            if (Item != null) {
                // read item.img
                ItemImg = Item.getImg();
            }

            // a missing item is shown as a skeleton placeholder
            if (itemBoolean) {
                // Colors are resolved through the root view's context.
                backgroundColor = getColorFromResource(mboundView0, R.color.transparent);
            } else {
                backgroundColor = getColorFromResource(mboundView0, R.color.background_skeleton);
            }
        }
        if ((dirtyFlags & 0x20L) != 0) {
            if (Item != null) {
                // read item.label
                itemLabel = Item.getLabel();
            }
        }
        // Example: a null item sets 0x10, so labelText becomes R.string.empty, and the itemBoolean
        // check below leaves it unchanged.
        if ((dirtyFlags & 0x10L) != 0) {
            labelText = R.string.empty;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // For a present item, labelText takes the model's label resource id, which replaces
            // the fallback.
            if (itemBoolean) {
                labelText = itemLabel;
            }
        } else {
            labelText = 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // ItemImg is 0 when the item is null, and that 0 is passed to GlideUtil unchanged.
            GlideUtil.glide(this.imgPersonal, ItemImg);
            this.labelPersonal.setText(labelText);
            // The root's tag follows the current item and is null when the item is absent.
            this.mboundView0.setTag(Item);
            // A new ColorDrawable is built from the chosen color on every rebind.
            ViewBindingAdapter.setBackground(this.mboundView0,
                    Converters.convertColorToDrawable(backgroundColor));
        }
    }
}
