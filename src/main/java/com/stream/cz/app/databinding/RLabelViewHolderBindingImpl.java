/*
 * Binds two ResStringModel variables to two text views. Each view shows the string resource id
 * held in its model's data, or R.string.empty when the model is null or its data is zero. Setters
 * and observer callbacks set bit 0x1 for item and 0x2 for ritem, and invalidateAll sets 0x4.
 * executeBindings copies these bits and updates only the label they concern.
 */
package com.stream.cz.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.model.res.ResStringModel;

public class RLabelViewHolderBindingImpl extends RLabelViewHolderBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No view is looked up by id; mapBindings finds all three through their binding tags.
    sViewsWithIds = null;
  }

  @NonNull
  private final LinearLayout mboundView0;

  private long mDirtyFlags = -1;

  public RLabelViewHolderBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The three entries are index 0 for the root LinearLayout, 1 for labelText and 2 for
    // rLabelText.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private RLabelViewHolderBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Two observable slots: item in slot 0 and ritem in slot 1.
    super(bindingComponent, root, 2
        , (TextView) bindings[1]
        , (TextView) bindings[2]
        );
    this.labelText.setTag(null);
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.rLabelText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is in both masks, 0x5 and 0x6, so both labels rebind.
        mDirtyFlags = 0x4L;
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
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // Id 13 routes to setItem and id 23 to setRitem. Any other id returns false.
    if (13 == variableId) {
      setItem((com.stream.cz.app.model.res.ResStringModel) variable);
    }
    else if (23 == variableId) {
      setRitem((com.stream.cz.app.model.res.ResStringModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable ResStringModel Item) {
    // Re-registering slot 0 moves the observer to the new model, or drops it when the new model is
    // null.
    updateRegistration(0, Item);
    this.mItem = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }

  @Override
  public void setRitem(@Nullable ResStringModel Ritem) {
    updateRegistration(1, Ritem);
    this.mRitem = Ritem;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(23);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeItem((ResStringModel) object, fieldId);
      case 1 :
        return onChangeRitem((ResStringModel) object, fieldId);
    }
    return false;
  }

  private boolean onChangeItem(ResStringModel Item, int fieldId) {
    // Only fieldId 0, a whole-object change, is treated as dirty.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeRitem(ResStringModel Ritem, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Clearing the flags while still holding the lock keeps changes made during the bind for the
      // next pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ResStringModel Item = mItem;
    int itemData = 0;
    boolean itemDataBoolean = false;
    int itemText = 0;
    ResStringModel Ritem = mRitem;
    int RitemData = 0;
    boolean RitemDataBoolean = false;
    int RitemText = 0;
    int empty = 0;

    // Local bits added here: 0x20 marks item data as zero and 0x8 marks ritem data as zero.
    // Together, as 0x28, they decide whether R.string.empty must be fetched.
    if ((dirtyFlags & 0x5L) != 0) {

        if (Item != null) {
            // read item.data
            itemData = Item.getData();
        }

        // Example: a null item leaves itemData at 0, so itemDataBoolean is false and 0x20 is set.
        // empty then becomes R.string.empty, and labelText is given that resource.
        itemDataBoolean = itemData != 0;
        if(itemDataBoolean) {
                dirtyFlags |= 0x40L;
        }
        else {
                dirtyFlags |= 0x20L;
        }
    }
    if ((dirtyFlags & 0x6L) != 0) {

        if (Ritem != null) {
            // read ritem.data
            RitemData = Ritem.getData();
        }

        RitemDataBoolean = RitemData != 0;
        if(RitemDataBoolean) {
                dirtyFlags |= 0x10L;
        }
        else {
                dirtyFlags |= 0x8L;
        }
    }
    // a missing resource falls back to the empty string
    if ((dirtyFlags & 0x28L) != 0) {
        empty = R.string.empty;
    }
    if ((dirtyFlags & 0x6L) != 0) {
        // A nonzero data value is used directly as a resource id. TextView.setText(int) throws
        // Resources.NotFoundException if that id is not a string resource.
        RitemText = RitemDataBoolean ? RitemData : empty;
    }
    if ((dirtyFlags & 0x5L) != 0) {
        itemText = itemDataBoolean ? itemData : empty;
    }
    if ((dirtyFlags & 0x5L) != 0) {

        // itemText is never 0 at this point, because a zero data value has already been replaced
        // by R.string.empty.
        this.labelText.setText(itemText);
    }
    if ((dirtyFlags & 0x6L) != 0) {

        this.rLabelText.setText(RitemText);
    }
  }
}
