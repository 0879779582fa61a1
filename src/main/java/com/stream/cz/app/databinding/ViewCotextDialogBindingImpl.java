/*
 * Binds a context dialog layout to an episode model (item) or, when no item is set, to a playlist
 * entry (playlistItem). It fills a name text, a label text and an icon, and sets whether the
 * download row is enabled. Setters and change callbacks only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes and clears those bits, derives extra bits for each branch it
 * needs, calls only the getters those branches use, then writes the views. Only the item is
 * observed for changes, so a changed playlist entry is read again only when it is set anew or
 * everything is invalidated.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

/**
 * Bits of mDirtyFlags: 0x1 means item set, 0x2 playlist entry set, 0x4 item state changed and 0x8
 * everything invalid. Higher bits are set only on the local copy inside executeBindings, to record
 * which side of each null or state test applies.
 */
public class ViewCotextDialogBindingImpl extends ViewCotextDialogBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The value is the view's slot in the bindings array, so slots 5 to 10 are found by id,
        // while slots 0 to 4 are found through their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.watch_later_dialog_context_view, 5);
        sViewsWithIds.put(R.id.watch_later_dialog_context_text, 6);
        sViewsWithIds.put(R.id.share_dialog_context_view, 7);
        sViewsWithIds.put(R.id.share_dialog_context_text, 8);
        sViewsWithIds.put(R.id.goto_dialog_context_view, 9);
        sViewsWithIds.put(R.id.goto_dialog_context_text, 10);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;

    public ViewCotextDialogBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 is the size of the bindings array, one slot for each view index from 0 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ViewCotextDialogBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the count of observed fields; only the item, at local field 0, is ever registered.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.TextView) bindings[8]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[5]
            );
        this.downloadDialogContextView.setTag(null);
        // Clearing the tag after mapping removes the binding marker that was used to locate the
        // view.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        setRootTag(root);
        // invalidateAll sets 0x8, which lies inside every mask executeBindings tests, so the first
        // pass writes all views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing also discards the all-ones start value from the
                // field initializer.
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
        // returns false and changes nothing, and a value of the wrong type fails the cast with
        // ClassCastException.
        if (13 == variableId) {
            setItem((com.stream.cz.app.model.be.EpisodeModel) variable);
        }
        else if (17 == variableId) {
            setPlaylistItem((com.stream.cz.app.model.be.IBEClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable com.stream.cz.app.model.be.EpisodeModel Item) {
        // Registers the item as local field 0, so its property changes reach onFieldChange and
        // then onChangeItem.
        updateRegistration(0, Item);
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setPlaylistItem(@Nullable com.stream.cz.app.model.be.IBEClick PlaylistItem) {
        // There is no updateRegistration here, so changes inside the playlist entry mark nothing
        // dirty.
        this.mPlaylistItem = PlaylistItem;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the item, is observed; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeItem((com.stream.cz.app.model.be.EpisodeModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(com.stream.cz.app.model.be.EpisodeModel Item, int fieldId) {
        // 0: the whole item changed
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        // 30: the item's state changed
        else if (fieldId == 30) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        // Other property ids return false and do not trigger a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing under the lock means a setter that runs during this pass sets bits
        // for a new pass instead of losing them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.stream.cz.app.model.be.EpisodeModel item = mItem;
        com.stream.cz.app.model.be.IBEClick playlistItem = mPlaylistItem;
        boolean itemNotNull = false;
        java.lang.String itemName = null;
        int itemTextLabel = 0;
        int itemState = 0;
        boolean itemStateNot7 = false;
        java.lang.String playlistItemName = null;
        int playlistItemTextLabel = 0;
        java.lang.String itemNotNullItemNamePlaylistItemName = null;
        int itemNotNullItemTextLabelPlaylistItemTextLabel = 0;
        boolean downloadDialogContextViewEnabled = false;
        boolean itemState5 = false;
        boolean itemState3 = false;
        boolean itemState5ItemState3 = false;
        boolean itemState6 = false;
        boolean itemStateShowsTrash = false;
        android.graphics.drawable.Drawable itemStateDrawable = null;
        android.graphics.drawable.Drawable itemStateNot7Drawable = null;
        android.graphics.drawable.Drawable mboundView3Drawable = null;

        // 0xf covers every input bit. 0xb (item, playlist, all) drives the name, 0xf also drives
        // the label, and 0x9 (item, all) drives the icon and the enabled state.
        if ((dirtyFlags & 0xfL) != 0) {
            // read item != null
            itemNotNull = item != null;
            // 0x200 records that the name comes from the item, and 0x100 that it comes from the
            // playlist entry.
            if ((dirtyFlags & 0xbL) != 0) {
                if(itemNotNull) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0xfL) != 0) {
                // 0x800 and 0x400 make the same choice for the label.
                if(itemNotNull) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x9L) != 0) {
                // 0x2000 and 0x20000 mark that the enabled state and the icon depend on the item;
                // 0x1000 and 0x10000 mark that they take fixed fallbacks.
                if(itemNotNull) {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
            }
        }
        // 0x22a00 is the union of the item-side bits, so item getters run only for values that
        // will actually be used.
        if ((dirtyFlags & 0x22a00L) != 0) {
            if ((dirtyFlags & 0x800L) != 0) {
                if (item != null) {
                    itemTextLabel = item.getTextLabel();
                }
            }
            if ((dirtyFlags & 0x200L) != 0) {
                if (item != null) {
                    itemName = item.getName();
                }
            }
            // With 0x2000 set, the state is then split into 0x80 (not 7) and 0x40 (state 7).
            if ((dirtyFlags & 0x22000L) != 0) {
                if (item != null) {
                    itemState = item.getState();
                }
                // read item.getState() != 7
                itemStateNot7 = itemState != 7;
                if ((dirtyFlags & 0x2000L) != 0) {
                    if(itemStateNot7) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }
            }
        }
        // 0x500 holds the playlist-side bits, which are set only when the item is null; a null
        // playlist entry leaves the name null and the label 0.
        if ((dirtyFlags & 0x500L) != 0) {
            if ((dirtyFlags & 0x100L) != 0) {
                if (playlistItem != null) {
                    playlistItemName = playlistItem.getName();
                }
            }
            if ((dirtyFlags & 0x400L) != 0) {
                if (playlistItem != null) {
                    playlistItemTextLabel = playlistItem.getTextLabel();
                }
            }
        }
        if ((dirtyFlags & 0xbL) != 0) {
            // Example: with only setPlaylistItem called after binding, the dirty value is 0x2.
            // Since 0x2 & 0xb is non-zero and the item is null, 0x100 is set and the name comes
            // from the playlist entry. Since 0x2 & 0x9 is zero, the icon and the enabled state
            // keep their old values.
            itemNotNullItemNamePlaylistItemName = itemNotNull ? itemName : playlistItemName;
        }
        if ((dirtyFlags & 0xfL) != 0) {
            itemNotNullItemTextLabelPlaylistItemTextLabel = itemNotNull ? itemTextLabel : playlistItemTextLabel;
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // A null item leaves the row enabled; an item disables it only in state 7.
            downloadDialogContextViewEnabled = itemNotNull ? itemStateNot7 : true;
        }
        // 0x80 is set only for an existing item whose state is not 7. Example: state 3 makes
        // itemState5 false, so 0x10 is set, itemState3 becomes true, 0x8000 follows and the trash
        // icon is chosen. State 4 fails all three tests and gets the download icon.
        if ((dirtyFlags & 0x80L) != 0) {
            if (item != null) {
                itemState = item.getState();
            }
            itemState5 = itemState == 5;
            if ((dirtyFlags & 0x80L) != 0) {
                if(itemState5) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
        }
        if ((dirtyFlags & 0x10L) != 0) {
            // itemState3 is evaluated only on the branch where the state-5 test already failed.
            itemState3 = itemState == 3;
        }
        if ((dirtyFlags & 0x80L) != 0) {
            itemState5ItemState3 = itemState5 ? true : itemState3;
            if ((dirtyFlags & 0x80L) != 0) {
                if(itemState5ItemState3) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
        }
        if ((dirtyFlags & 0x4000L) != 0) {
            // Likewise, state 6 is tested only when neither state 5 nor state 3 matched.
            itemState6 = itemState == 6;
        }
        if ((dirtyFlags & 0x80L) != 0) {
            // states 3, 5 and 6 show the trash icon, the others the download icon
            itemStateShowsTrash = itemState5ItemState3 ? true : itemState6;
            if ((dirtyFlags & 0x80L) != 0) {
                if(itemStateShowsTrash) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            }
            itemStateDrawable = AppCompatResources.getDrawable(mboundView3.getContext(), itemStateShowsTrash ? R.drawable.ic_trash : R.drawable.ic_download);
        }
        if ((dirtyFlags & 0x2000L) != 0) {
            // State 7 swaps in the inactive icon; itemStateDrawable is still null on that path
            // because 0x80 was not set.
            itemStateNot7Drawable = itemStateNot7 ? itemStateDrawable : AppCompatResources.getDrawable(mboundView3.getContext(), R.drawable.ic_download_inactive);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            // A null item also shows the inactive icon, whatever the playlist entry holds.
            mboundView3Drawable = itemNotNull ? itemStateNot7Drawable : AppCompatResources.getDrawable(mboundView3.getContext(), R.drawable.ic_download_inactive);
        }

        // Each view is written only when its inputs are dirty; 0x9 gates the enabled state and the
        // icon together.
        if ((dirtyFlags & 0x9L) != 0) {
            this.downloadDialogContextView.setEnabled(downloadDialogContextViewEnabled);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView3, mboundView3Drawable);
        }
        if ((dirtyFlags & 0xbL) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, itemNotNullItemNamePlaylistItemName);
        }
        if ((dirtyFlags & 0xfL) != 0) {
            // The label is an int passed to setText(int), so it is read as a string resource id.
            this.mboundView4.setText(itemNotNullItemTextLabelPlaylistItemTextLabel);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
