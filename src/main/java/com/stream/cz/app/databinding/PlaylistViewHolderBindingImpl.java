/*
 * Binds a playlist model and a click listener to a row made of four thumbnail images, a subtitle
 * and a clickable root frame. Setters and change callbacks from observed models only set bits in
 * mDirtyFlags and request a rebind. executeBindings later copies and clears those bits under the
 * instance lock, then updates only the views whose masks overlap them. The item and the first four
 * entries of its image list are observed through local field slots 0 to 4, and each time the item
 * is re-read every image slot is registered again, so later image changes return through
 * onFieldChange.
 */
package com.stream.cz.app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.stream.cz.app.R;
import com.stream.cz.app.utils.GlideUtil;

public class PlaylistViewHolderBindingImpl extends PlaylistViewHolderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // title_playlist is reached by its id and stored at index 6 of the bindings array; no
        // expression in this class writes to it, so its tag is not cleared in the constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.title_playlist, 6);
    }
    /**
     * Bit layout: 0x1 is the item; 0x2, 0x4, 0x8 and 0x10 are whole-object changes of imgs[1],
     * imgs[3], imgs[0] and imgs[2]; 0x20 is the click listener; 0x40, 0x80, 0x100 and 0x200 are
     * property 24 of those same four images in that order; 0x400 is full invalidation. The initial
     * -1 is replaced by 0x400 when the constructor calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public PlaylistViewHolderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 7-element array: index 0 is the root frame, 1 to 4 are the images, 5
        // is the subtitle and 6 is the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PlaylistViewHolderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of observable slots: the item plus four images.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.FrameLayout) bindings[0]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Clearing the view tags removes the binding markers that mapBindings matched on.
        // setRootTag then marks the root so this binding can be found from that view.
        this.image1Playlist.setTag(null);
        this.image2Playlist.setTag(null);
        this.image3Playlist.setTag(null);
        this.image4Playlist.setTag(null);
        this.rootPlaylist.setTag(null);
        this.subtitlePlaylist.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 is part of every mask in executeBindings, so a full invalidation redraws
                // every view. Assigning instead of OR-ing drops the finer bits, which 0x400
                // already covers.
                mDirtyFlags = 0x400L;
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
        // Id 13 routes to setItem and id 5 to setC. Any other id returns false so the caller knows
        // the variable is not part of this layout. A value of the wrong type throws
        // ClassCastException.
        if (13 == variableId) {
            setItem((com.stream.cz.app.model.be.PlaylistModel) variable);
        }
        else if (5 == variableId) {
            setC((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.stream.cz.app.model.be.PlaylistModel Item) {
        // Registering slot 0 before storing the item moves the observer from the old model to the
        // new one. Bit 0x1 then forces all four image slots and the name to be re-read.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setC(@Nullable android.view.View.OnClickListener C) {
        // The listener is not observed, so only bit 0x20 is set, and that bit affects only the
        // root's click listener.
        this.mC = C;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slots 1 to 4 hold imgs[1], imgs[3], imgs[0] and imgs[2], matching the order of the
        // updateRegistration calls in executeBindings.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.stream.cz.app.model.be.PlaylistModel) object, fieldId);
            case 1 :
                return onChangeItemImgs1((com.stream.cz.app.model.be.ImgModel) object, fieldId);
            case 2 :
                return onChangeItemImgs3((com.stream.cz.app.model.be.ImgModel) object, fieldId);
            case 3 :
                return onChangeItemImgs0((com.stream.cz.app.model.be.ImgModel) object, fieldId);
            case 4 :
                return onChangeItemImgs2((com.stream.cz.app.model.be.ImgModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.stream.cz.app.model.be.PlaylistModel Item, int fieldId) {
        // Only fieldId 0, a whole-object change, marks the item dirty. Any other property id
        // returns false and causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemImgs1(com.stream.cz.app.model.be.ImgModel ItemImgs1, int fieldId) {
        // A whole-object change and property 24 use separate bits. Both bits are inside mask
        // 0x443, so either one reloads image2Playlist.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemImgs3(com.stream.cz.app.model.be.ImgModel ItemImgs3, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemImgs0(com.stream.cz.app.model.be.ImgModel ItemImgs0, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItemImgs2(com.stream.cz.app.model.be.ImgModel ItemImgs2, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 24) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing inside the lock means a change arriving mid-bind sets fresh bits
        // for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.stream.cz.app.model.be.PlaylistModel Item = mItem;
        java.lang.String itemImgs1Square176 = null;
        java.lang.String itemName = null;
        com.stream.cz.app.model.be.ImgModel itemImgs1 = null;
        java.lang.String itemImgs3Square176 = null;
        java.lang.String itemImgs0Square176 = null;
        com.stream.cz.app.model.be.ImgModel itemImgs3 = null;
        java.util.List<com.stream.cz.app.model.be.ImgModel> itemImgs = null;
        com.stream.cz.app.model.be.ImgModel itemImgs0 = null;
        java.lang.String itemImgs2Square176 = null;
        com.stream.cz.app.model.be.ImgModel itemImgs2 = null;
        android.view.View.OnClickListener c = mC;

        // 0x7df is every bit except the listener's 0x20. With flags equal to 0x20, all model reads
        // are skipped, and of the view-update masks only 0x420 matches, so only the click listener
        // is reset.
        if ((dirtyFlags & 0x7dfL) != 0) {


                if (Item != null) {
                    // read item.imgs
                    itemImgs = Item.getImgs();
                }


                // Example: a property 24 change on imgs[1] sets 0x40. Since 0x40 & 0x443 is
                // nonzero, only imgs[1] is re-read and re-registered; the other three images are
                // left alone.
                if ((dirtyFlags & 0x443L) != 0) {

                    // getFromList returns null for an index past the end of the list. A playlist
                    // with fewer than two images therefore leaves itemImgs1 null, clears slot 1's
                    // registration and passes a null URL to GlideUtil.
                    if (itemImgs != null) {
                        // read item.imgs[1]
                        itemImgs1 = getFromList(itemImgs, 1);
                    }
                    // Registering even when the value is null keeps slot 1 observing whatever now
                    // sits at imgs[1], not an earlier object.
                    updateRegistration(1, itemImgs1);

                    if (itemImgs1 != null) {
                        // read item.imgs[1].square176
                        itemImgs1Square176 = itemImgs1.getSquare176();
                    }
                }
                if ((dirtyFlags & 0x485L) != 0) {

                    if (itemImgs != null) {
                        // read item.imgs[3]
                        itemImgs3 = getFromList(itemImgs, 3);
                    }
                    updateRegistration(2, itemImgs3);

                    if (itemImgs3 != null) {
                        // read item.imgs[3].square176
                        itemImgs3Square176 = itemImgs3.getSquare176();
                    }
                }
                if ((dirtyFlags & 0x509L) != 0) {

                    if (itemImgs != null) {
                        // read item.imgs[0]
                        itemImgs0 = getFromList(itemImgs, 0);
                    }
                    updateRegistration(3, itemImgs0);

                    if (itemImgs0 != null) {
                        // read item.imgs[0].square176
                        itemImgs0Square176 = itemImgs0.getSquare176();
                    }
                }
                if ((dirtyFlags & 0x611L) != 0) {

                    if (itemImgs != null) {
                        // read item.imgs[2]
                        itemImgs2 = getFromList(itemImgs, 2);
                    }
                    updateRegistration(4, itemImgs2);

                    if (itemImgs2 != null) {
                        // read item.imgs[2].square176
                        itemImgs2Square176 = itemImgs2.getSquare176();
                    }
                }
                if ((dirtyFlags & 0x401L) != 0) {

                    if (Item != null) {
                        // read item.name
                        itemName = Item.getName();
                    }
                }

        }
        // image1Playlist shows imgs[0], image2Playlist shows imgs[1], and so on. Each view reloads
        // only when its own image, the item or a full invalidation is dirty.
        if ((dirtyFlags & 0x509L) != 0) {

            GlideUtil.glide(this.image1Playlist, itemImgs0Square176, null);
        }
        if ((dirtyFlags & 0x443L) != 0) {

            GlideUtil.glide(this.image2Playlist, itemImgs1Square176, null);
        }
        if ((dirtyFlags & 0x611L) != 0) {

            GlideUtil.glide(this.image3Playlist, itemImgs2Square176, null);
        }
        if ((dirtyFlags & 0x485L) != 0) {

            GlideUtil.glide(this.image4Playlist, itemImgs3Square176, null);
        }
        if ((dirtyFlags & 0x420L) != 0) {

            // c may be null. After invalidateAll, this applies whatever listener is stored at that
            // moment.
            this.rootPlaylist.setOnClickListener(c);
        }
        if ((dirtyFlags & 0x401L) != 0) {

            // The root's tag is set to the current item, and the root is also the view passed to c
            // when it is clicked.
            this.rootPlaylist.setTag(Item);
            // itemName stays null when the item is null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitlePlaylist, itemName);
        }
    }
}
