/*
 * Binds a navigation ball layout to an OriginModel item, a fallback text and a fallback tag. The
 * label shows the item's name, or textValue when there is no name, and the root frame's tag is the
 * item itself, or backupTag when the item is null. Setters store the value, set a bit in
 * mDirtyFlags and request a rebind. executeBindings then updates only the views whose inputs
 * changed, and bit 0x8 from invalidateAll forces both updates.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

public class WidgetNavigationBallBindingImpl extends WidgetNavigationBallBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Image, subs_star and liveLabel are looked up by id into slots 2 to 4 of the five-slot
        // bindings array; text and the root frame take slots 1 and 0 through their binding tags.
        sViewsWithIds.put(R.id.image, 2);
        sViewsWithIds.put(R.id.subs_star, 3);
        sViewsWithIds.put(R.id.liveLabel, 4);
    }

    public WidgetNavigationBallBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private WidgetNavigationBallBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed field: the item, registered under local id 0 in setItem.
        super(bindingComponent, root, 1
            , (com.stream.cz.app.widget.BallImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        this.text.setTag(null);
        this.widgetNavigationBall.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x8 lies in both masks 0xb and 0xd, so the first pass sets both text and
                // tag.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Ids 31, 13 and 4 select textValue, item and backupTag; other ids return false.
        if (31 == variableId) {
            setTextValue((java.lang.String) variable);
        }
        else if (13 == variableId) {
            setItem((com.stream.cz.app.model.be.OriginModel) variable);
        }
        else if (4 == variableId) {
            setBackupTag((java.lang.Object) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTextValue(@Nullable String TextValue) {
        this.mTextValue = TextValue;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }
    public void setItem(@Nullable com.stream.cz.app.model.be.OriginModel Item) {
        // Registering before storing moves the observer from the old item to the new one, so the
        // previous item's notifications no longer reach onFieldChange; null just removes it.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    public void setBackupTag(@Nullable Object BackupTag) {
        this.mBackupTag = BackupTag;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.stream.cz.app.model.be.OriginModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.stream.cz.app.model.be.OriginModel Item, int fieldId) {
        // Only a field id 0 notification from the item marks it dirty; one carrying another
        // property id returns false and triggers no rebind.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean itemJavaLangObjectNull = false;
        boolean itemNameJavaLangObjectNull = false;
        java.lang.String textValue = mTextValue;
        com.stream.cz.app.model.be.OriginModel item = mItem;
        java.lang.String itemName = null;
        java.lang.Object backupTag = mBackupTag;
        java.lang.Object itemJavaLangObjectNullBackupTagItem = null;
        java.lang.String itemNameJavaLangObjectNullTextValueItemName = null;

        if ((dirtyFlags & 0xfL) != 0) {


            // 0xd is item 0x1, backupTag 0x4 and full pass 0x8: the tag depends on item and
            // backupTag but not on textValue.
            if ((dirtyFlags & 0xdL) != 0) {
                    // read item == null
                itemJavaLangObjectNull = (item) == (null);
                if((dirtyFlags & 0xdL) != 0) {
                    if(itemJavaLangObjectNull) {
                            // These extra bits record which branch of the fallback applies; they
                            // are set on the local copy only, never in mDirtyFlags.
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }
            }
            // 0xb is item 0x1, textValue 0x2 and full pass 0x8. Example: setTextValue("Home") with
            // an item whose name is null gives dirtyFlags 0x2, so this block runs, itemName is
            // null and the label becomes "Home", while the tag block is skipped.
            if ((dirtyFlags & 0xbL) != 0) {

                if (item != null) {
                    // read item.name
                    itemName = item.getName();
                }

                    // read item.name == null
                    itemNameJavaLangObjectNull = (itemName) == (null);
                if((dirtyFlags & 0xbL) != 0) {
                    if(itemNameJavaLangObjectNull) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
        }
        // the tag falls back to backupTag when there is no item
        if ((dirtyFlags & 0xdL) != 0) {
                itemJavaLangObjectNullBackupTagItem = ((itemJavaLangObjectNull) ? (backupTag) : (item));
        }
        // the text falls back to textValue when the item has no name
        if ((dirtyFlags & 0xbL) != 0) {
                itemNameJavaLangObjectNullTextValueItemName = ((itemNameJavaLangObjectNull) ? (textValue) : (itemName));
        }
        if ((dirtyFlags & 0xbL) != 0) {

                this.text.setText(itemNameJavaLangObjectNullTextValueItemName);
        }
        if ((dirtyFlags & 0xdL) != 0) {

                // With a null item and a null backupTag the root frame's tag is set to null.
                this.widgetNavigationBall.setTag(itemJavaLangObjectNullBackupTagItem);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): textValue
        flag 2 (0x4L): backupTag
        flag 3 (0x8L): null
        flag 4 (0x10L): item == null ? backupTag : item
        flag 5 (0x20L): item == null ? backupTag : item
        flag 6 (0x40L): item.getName() == null ? textValue : item.getName()
        flag 7 (0x80L): item.getName() == null ? textValue : item.getName()
    flag mapping end*/
}
