/*
 * Binds a PromoModel and a click listener onto the view_promo layout. The targets are a title and
 * two perex text views, a promo image loaded through GlideUtil, and the root frame, which gets the
 * item as its tag and the listener. Setters and change callbacks only set bits in mDirtyFlags and
 * request a rebind. executeBindings later takes and clears those bits under the lock and refreshes
 * just the views whose inputs changed. The item is observed in slot 0 and the first entry of its
 * image list in slot 1, so changes to either dirty the view without a new setItem call.
 */
package com.stream.cz.app.databinding;

import android.text.Html;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.stream.cz.app.R;
import com.stream.cz.app.utils.GlideUtil;

public class ViewPromoBindingImpl extends ViewPromoBinding {

        private static final ViewDataBinding.IncludedLayouts sIncludes;

        private static final SparseIntArray sViewsWithIds;

        static{
                sIncludes = null;
                sViewsWithIds = new SparseIntArray();
                // promo_layout is found by id and placed in slot 5 of the bindings array, after
                // the views in slots 0 to 4 that the constructor casts.
                sViewsWithIds.put(R.id.promo_layout, 5);
        }

        private final android.widget.TextView mboundView2;
        private final android.widget.TextView mboundView3;
        private final android.widget.TextView mboundView4;

        /**
         * Pending-work bits: 0x1 item, 0x2 first image notified as a whole, 0x4 click listener,
         * 0x8 and 0x10 that image's two resize fields, 0x20 everything. Bits from 0x40 upward are
         * set only inside executeBindings, to pick branches. Starting at -1 keeps every bit set
         * until invalidateAll runs in the constructor.
         */
        private long mDirtyFlags = -1L;


        public ViewPromoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
                // Six slots: root, image, three text views and promo_layout.
                this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
        }

        private ViewPromoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
                // Two local fields are observed: the item and its first image.
                super(bindingComponent, root, 2, (android.widget.ImageView) bindings[1], (android.widget.RelativeLayout) bindings[5]
                        , (android.widget.FrameLayout) bindings[0]);
                this.mboundView2 = (android.widget.TextView) bindings[2];
                this.mboundView2.setTag(null);
                this.mboundView3 = (android.widget.TextView) bindings[3];
                this.mboundView3.setTag(null);
                this.mboundView4 = (android.widget.TextView) bindings[4];
                this.mboundView4.setTag(null);
                this.promoImage.setTag(null);
                this.viewPromoRoot.setTag(null);
                setRootTag(root);
                // Requests the first full bind only after every view field has been assigned.
                invalidateAll();
        }


        @Override
        public void invalidateAll() {
                synchronized (this) {
                        // 0x20 alone triggers a full rebind, because every top-level test in
                        // executeBindings (0x3b, 0x21, 0x24) includes that bit.
                        mDirtyFlags = 0x20l;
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
        public boolean setVariable(int variableId, @Nullable Object variable)  {
                boolean variableSet = true;
                // 13: item
                if (13 == variableId) {
                        setItem((com.stream.cz.app.model.be.PromoModel) variable);
                }
                // 5: c
                else if (5 == variableId) {
                        setC((android.view.View.OnClickListener) variable);
                }
                else {
                        variableSet = false;
                }
                return variableSet;
        }

        public void setItem(@Nullable com.stream.cz.app.model.be.PromoModel Item) {
                // Points observation slot 0 at the new item before storing it, so the item's own
                // notifications reach onChangeItem.
                updateRegistration(0, Item);
                this.mItem = Item;
                synchronized(this) {
                        mDirtyFlags |= 0x1l;
                }
                notifyPropertyChanged(13);
                super.requestRebind();
        }
        /**
         * Unlike the item, the listener is not observed; setting it adds only bit 0x4, which
         * refreshes just the root's click listener unless other bits are pending.
         */
        public void setC(@Nullable android.view.View.OnClickListener C) {
                this.mC = C;
                synchronized(this) {
                        mDirtyFlags |= 0x4l;
                }
                notifyPropertyChanged(5);
                super.requestRebind();
        }

        @Override
        protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
                // Routes notifications by observation slot, with 0 for the item and 1 for its
                // first image; returning true tells the base class a rebind is needed.
                switch (localFieldId) {
                        case 0 :
                                return onChangeItem((com.stream.cz.app.model.be.PromoModel) object, fieldId);
                        case 1 :
                                return onChangeItemImages0((com.stream.cz.app.model.be.ImgModel) object, fieldId);
                }
                return false;
        }
        private boolean onChangeItem(com.stream.cz.app.model.be.PromoModel Item, int fieldId) {
                // Only field id 0 dirties the item; a notification for any other item field
                // returns false and causes no rebind.
                if (fieldId == 0) {
                        synchronized (this) {
                                mDirtyFlags |= 0x1l;
                        }
                        return true;
                }
                else {
                        return false;
                }
        }
        private boolean onChangeItemImages0(com.stream.cz.app.model.be.ImgModel ItemImages0, int fieldId) {
                // Each recognised field id maps to its own bit, so executeBindings can tell a
                // whole-image change from a single resize field change.
                if (fieldId == 0) {
                        synchronized (this) {
                                mDirtyFlags |= 0x2l;
                        }
                        return true;
                }
                // 19: resize1280x720
                else if (fieldId == 19) {
                        synchronized (this) {
                                mDirtyFlags |= 0x8l;
                        }
                        return true;
                }
                // 18: resize319x180
                else if (fieldId == 18) {
                        synchronized (this) {
                                mDirtyFlags |= 0x10l;
                        }
                        return true;
                }
                return false;
        }

        @Override
        protected void executeBindings() {
                // Snapshot and clear under the lock, so a setter running during this pass sets
                // fresh bits for the next pass instead of losing them.
                long dirtyFlags = 0;
                synchronized (this) {
                        dirtyFlags = mDirtyFlags;
                        mDirtyFlags = 0;
                }
                com.stream.cz.app.model.be.PromoModel Item = mItem;
                java.lang.String resize1280x720 = null;
                java.lang.String perex1 = null;
                java.lang.String perex2 = null;
                java.util.List<com.stream.cz.app.model.be.ImgModel> itemImages = null;
                java.lang.String title = null;
                java.lang.String resize319x180 = null;
                java.lang.String perex1ItemPerex1 = null;
                android.view.View.OnClickListener C = mC;
                java.lang.String perex2ItemPerex2 = null;

                boolean perex1NotNull = false;
                boolean perex2NotNull = false;
                boolean itemImagesNotEmpty = false;


                // 0x3b covers the item, the first image, its two resize fields and full
                // invalidation; a change of only the listener (0x4) skips every model read.
                if ((dirtyFlags & 0x3bl) != 0) {
                        // Texts are re-read only when the item itself changed or everything was
                        // invalidated, not for image-only changes.
                        if((dirtyFlags & 0x21l) != 0) {
                                if(Item != null) {
                                        title = Item.getTitle();
                                        perex1 = Item.getPerex1();
                                        perex2 = Item.getPerex2();
                                }

                                perex1NotNull = (perex1) != (null);
                                perex2NotNull = (perex2) != (null);

                                // These derived bits steer later branches. For example, perex1 "x"
                                // with perex2 null adds 0x2000 and 0x100, so only perex1 goes
                                // through fromHtml.
                                if(perex1NotNull) {
                                        dirtyFlags |= 0x2000l;
                                }
                                else {
                                        dirtyFlags |= 0x1000l;
                                }
                                if(perex2NotNull) {
                                        dirtyFlags |= 0x200l;
                                }
                                else {
                                        dirtyFlags |= 0x100l;
                                }
                        }

                        itemImages = Item != null ? Item.getImages() : null;

                        // a missing image list counts as not empty
                        itemImagesNotEmpty = !(itemImages == null ? false : itemImages.isEmpty());

                        // 0x80 and 0x800 request the small and large image URLs; an empty list
                        // sets 0x40 and 0x400 instead, so both URLs stay null.
                        if(itemImagesNotEmpty) {
                                dirtyFlags |= 0x80l;
                                dirtyFlags |= 0x800l;
                        }
                        else {
                                dirtyFlags |= 0x40l;
                                dirtyFlags |= 0x400l;
                        }
                }
                // Reached only when perex1 was non-null, so fromHtml always gets a string here;
                // markup is stripped to plain text, e.g. "<b>New</b> episode" becomes "New
                // episode".
                if ((dirtyFlags & 0x2000l) != 0) {
                        Spanned perex1Html = Html.fromHtml(perex1);
                        if (perex1Html != null) {
                                perex1ItemPerex1 = perex1Html.toString();
                        }
                }
                if ((dirtyFlags & 0x880l) != 0) {
                        // With a null item the list is null, so no lookup happens and itemImages0
                        // stays null; otherwise getFromList is asked for index 0.
                        com.stream.cz.app.model.be.ImgModel itemImages0 = null;
                        if (itemImages != null) {
                                itemImages0 = getFromList(itemImages, 0);
                        }
                        // Observing the first image in slot 1 lets its resize field changes later
                        // raise bits 0x8 and 0x10.
                        updateRegistration(1, itemImages0);

                        if ((dirtyFlags & 0x800l) != 0 && itemImages0 != null) {
                                resize1280x720 = itemImages0.getResize1280x720();
                        }
                        if ((dirtyFlags & 0x80l) != 0 && itemImages0 != null) {
                                resize319x180 = itemImages0.getResize319x180();
                        }
                }
                if ((dirtyFlags & 0x200l) != 0) {
                        Spanned perex2Html = Html.fromHtml(perex2);
                        if (perex2Html != null) {
                                perex2ItemPerex2 = perex2Html.toString();
                        }
                }
                // A null perex is shown as a single space rather than empty text, and the bound
                // item is stored as the root view's tag.
                if ((dirtyFlags & 0x21l) != 0) {
                        if (!perex1NotNull) {
                                perex1ItemPerex1 = " ";
                        }
                        if (!perex2NotNull) {
                                perex2ItemPerex2 = " ";
                        }

                        TextViewBindingAdapter.setText(mboundView2, title);
                        TextViewBindingAdapter.setText(mboundView3, perex1ItemPerex1);
                        TextViewBindingAdapter.setText(mboundView4, perex2ItemPerex2);
                        viewPromoRoot.setTag(Item);
                }
                // The image is reloaded after any item, image or resize-field change, with the
                // small URL passed before the large one; either may be null.
                if ((dirtyFlags & 0x3bl) != 0) {
                        GlideUtil.glideChain(promoImage,  null, resize319x180, resize1280x720);
                }
                // The listener is reapplied when it changed or on full invalidation; a null
                // listener is passed through unchanged.
                if ((dirtyFlags & 0x24l) != 0) {
                        viewPromoRoot.setOnClickListener(C);
                }
        }
}
