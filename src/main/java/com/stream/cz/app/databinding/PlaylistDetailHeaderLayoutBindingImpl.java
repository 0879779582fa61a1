/*
 * Renders an IBEPlaylistClick item into the playlist detail header: its name and origin name go
 * into two text views, the item itself becomes the menu icon's tag, and a square 176 image is
 * loaded through GlideUtil into a BallImageView. setItem and changes reported by the two observed
 * ImgModel objects set bits in mDirtyFlags; executeBindings takes and clears those bits under the
 * lock, then recomputes only the outputs whose bits are set. When the item's image has an empty
 * url the header uses the origin square image instead, and that choice is tracked in two derived
 * bits.
 */
package com.stream.cz.app.databinding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.stream.cz.app.model.be.IBEPlaylistClick;
import com.stream.cz.app.model.be.ImgModel;
import com.stream.cz.app.utils.GlideUtil;
import com.stream.cz.app.widget.BallImageView;

public class PlaylistDetailHeaderLayoutBindingImpl extends PlaylistDetailHeaderLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No view is looked up by id; all five views are placed by position in the bindings array,
    // with the menu icon at index 4.
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final FrameLayout mboundView0;
  @NonNull
  private final BallImageView mboundView1;
  @NonNull
  private final TextView mboundView2;
  @NonNull
  private final TextView mboundView3;

  /**
   * Bits 0x1 and 0x2 mark field id 0 changes of the origin square image and the image, 0x4 a new
   * item, 0x8 and 0x10 field id 24 changes of those images, 0x20 a full invalidation; 0x40 and
   * 0x80 are set only inside executeBindings.
   */
  private long mDirtyFlags = -1L;

  public PlaylistDetailHeaderLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private PlaylistDetailHeaderLayoutBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two observed slots: 0 for the origin square image and 1 for the item's image, matching the
    // updateRegistration calls in executeBindings.
    super(bindingComponent, root, 2
        , (ImageView) bindings[4]
        );
    this.detailRecommendedEpisodeMenu.setTag(null);
    mboundView0 = (FrameLayout) bindings[0];
    mboundView0.setTag(null);
    mboundView1 = (BallImageView) bindings[1];
    mboundView1.setTag(null);
    mboundView2 = (TextView) bindings[2];
    mboundView2.setTag(null);
    mboundView3 = (TextView) bindings[3];
    mboundView3.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only the full-invalidation bit, which falls inside both the 0x3f and 0x24 masks, so
        // every output is recomputed.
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
    if (13 == variableId) {
      setItem((IBEPlaylistClick) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable IBEPlaylistClick Item) {
    this.mItem = Item;
    synchronized(this) {
      // Bit 0x4 lies in masks 0x3f and 0x24, so a new item refreshes the texts, the menu tag and
      // the image.
      mDirtyFlags |= 0x4L;
    }
    // Listeners on property id 13 are notified before the rebind is scheduled.
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        // Slot numbers follow the registrations: 0 routes to the origin square image handler, 1 to
        // the image handler; any other slot reports no change.
        return onChangeItemOriginSquareImage((ImgModel) object, fieldId);
      case 1 :
        return onChangeItemImage((ImgModel) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItemOriginSquareImage(ImgModel ItemOriginSquareImage, int fieldId) {
    // Field id 0 or 24 sets a bit inside 0x3f, which reloads the image on the next pass; any other
    // field id returns false and leaves the flags alone.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    else if (fieldId == 24) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeItemImage(ImgModel ItemImage, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    else if (fieldId == 24) {
      synchronized(this) {
          mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Flags are copied and reset inside the lock, so a change arriving during this pass sets fresh
    // bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    IBEPlaylistClick item = mItem;
    ImgModel ItemImage = null;
    boolean ItemImageUrlEmpty = false;
    String ItemName = null;
    String ItemOriginName = null;
    ImgModel ItemOriginSquareImage = null;
    String ItemOriginSquareImageSquare176 = null;
    String ItemImageSquare176 = null;
    String ItemSquare176 = null;

    if ((dirtyFlags & 0x3fL) != 0) {
      ItemImage = (item != null) ? item.getImage() : null;
      // Re-registers slot 1 on the current image, so updates from a replaced ImgModel stop
      // reaching this binding and updates from the new one do.
      updateRegistration(1, ItemImage);

      // A null item, a null image or a null or empty url all count as empty. Example: an image
      // with url "" sets 0x80, so the origin branch below runs and the 0x40 branch is skipped.
      ItemImageUrlEmpty = TextUtils.isEmpty((ItemImage != null) ? ItemImage.getUrl() : null);
      if (ItemImageUrlEmpty) {
        dirtyFlags |= 0x80L;
      }
      else {
        dirtyFlags |= 0x40L;
      }

      // Texts are read only on a new item or a full invalidation, not when just an image changed;
      // with a null item both stay null.
      if ((dirtyFlags & 0x24L) != 0 && item != null) {
        ItemName = item.getName();
        ItemOriginName = item.getOriginName();
      }
    }
    // an image without url falls back to the origin's square image
    if ((dirtyFlags & 0x80L) != 0) {
      ItemOriginSquareImage = (item != null) ? item.getOriginSquareImage() : null;
      // Slot 0 is registered in this pass only when the fallback is taken.
      updateRegistration(0, ItemOriginSquareImage);
      ItemOriginSquareImageSquare176 = (ItemOriginSquareImage != null) ? ItemOriginSquareImage.getSquare176() : null;
    }
    if ((dirtyFlags & 0x40L) != 0) {
      ItemImageSquare176 = (ItemImage != null) ? ItemImage.getSquare176() : null;
    }
    if ((dirtyFlags & 0x3fL) != 0) {
      // Example: an empty url picks the origin's square 176 value, a non-empty one the image's own
      // square 176 value, each null when its source object is null.
      ItemSquare176 = ItemImageUrlEmpty ? ItemOriginSquareImageSquare176 : ItemImageSquare176;
    }
    if ((dirtyFlags & 0x24L) != 0) {
      // The menu icon carries the whole item as its tag, so code reading that tag later gets this
      // item.
      this.detailRecommendedEpisodeMenu.setTag(item);
      TextViewBindingAdapter.setText(this.mboundView2, ItemName);
      TextViewBindingAdapter.setText(this.mboundView3, ItemOriginName);
    }
    if ((dirtyFlags & 0x3fL) != 0) {
      // Runs whenever any tracked bit is set, so a new item or a text-only pass also reloads the
      // image.
      GlideUtil.glide(this.mboundView1, ItemSquare176, null);
    }
  }
}
