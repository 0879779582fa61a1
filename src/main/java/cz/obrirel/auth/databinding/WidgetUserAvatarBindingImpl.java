/*
 * Implements the avatar widget binding, which observes nothing itself and is driven only by its
 * three setters. Each setter sets one bit in mDirtyFlags and requests a rebind. executeBindings
 * then maps isAuthorized to the unauthorized icon's visibility, isPremium to the premium icon's
 * visibility, and the URL to an image load with a placeholder.
 */
package cz.obrirel.auth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.obrirel.auth.BR;
import cz.obrirel.auth.R;
import cz.obrirel.auth.widget.ViewExtenstionsKt;

public class WidgetUserAvatarBindingImpl extends WidgetUserAvatarBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // No included layouts and no id-only views; every view is found through its binding tag.
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public WidgetUserAvatarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four binding slots: 0 root ConstraintLayout, 1 avatar image, 2 premium icon, 3
        // unauthorized icon.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private WidgetUserAvatarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observable slots, so onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[1]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.premiumIcon.setTag(null);
        this.unauthorizedIcon.setTag(null);
        this.userAvatar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x8 is in each mask tested in executeBindings (0x9, 0xa, 0xc), so it reruns
                // every section.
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
        // Null is accepted for all three variables, because they are stored as nullable objects.
        boolean variableSet = true;
        if (BR.isAuthorized == variableId) {
            setIsAuthorized((Boolean) variable);
        }
        else if (BR.avatarImageUrl == variableId) {
            setAvatarImageUrl((String) variable);
        }
        else if (BR.isPremium == variableId) {
            setIsPremium((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setIsAuthorized(@Nullable Boolean IsAuthorized) {
        // Bits: isAuthorized 0x1, avatarImageUrl 0x2, isPremium 0x4.
        this.mIsAuthorized = IsAuthorized;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.isAuthorized);
        super.requestRebind();
    }
    @Override
    public void setAvatarImageUrl(@Nullable String AvatarImageUrl) {
        this.mAvatarImageUrl = AvatarImageUrl;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.avatarImageUrl);
        super.requestRebind();
    }
    @Override
    public void setIsPremium(@Nullable Boolean IsPremium) {
        this.mIsPremium = IsPremium;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.isPremium);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock lets changes made during the pass set bits
        // for the next pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean isAuthorized = mIsAuthorized;
        java.lang.String avatarImageUrl = mAvatarImageUrl;
        java.lang.Boolean isPremium = mIsPremium;
        boolean safeUnboxIsAuthorized = false;
        boolean safeUnboxIsPremium = false;
        int safeUnboxIsAuthorizedViewGONEViewVISIBLE = 0;
        int safeUnboxIsPremiumViewVISIBLEViewGONE = 0;
        int avatarPlaceholder = 0;

        // safeUnbox treats null as false. The unauthorized icon shows when not authorized: null or
        // false gives 0 (VISIBLE), true gives 8 (GONE).
        if ((dirtyFlags & 0x9L) != 0) {

                // read safeUnbox(isAuthorized)
                safeUnboxIsAuthorized = androidx.databinding.ViewDataBinding.safeUnbox(isAuthorized);
            if((dirtyFlags & 0x9L) != 0) {
                if(safeUnboxIsAuthorized) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }

                // read safeUnbox(isAuthorized) ? View.GONE : View.VISIBLE
                safeUnboxIsAuthorizedViewGONEViewVISIBLE = ((safeUnboxIsAuthorized) ? (8) : (0));
        }
        if ((dirtyFlags & 0xaL) != 0) {
                // The placeholder resource is only needed when the image is reloaded, so it is
                // assigned only in the URL section.
                avatarPlaceholder = R.drawable.bm_avatar_placeholder;
        }
        // The premium icon uses the opposite mapping: true gives 0 (VISIBLE), while null or false
        // gives 8 (GONE).
        if ((dirtyFlags & 0xcL) != 0) {

                // read safeUnbox(isPremium)
                safeUnboxIsPremium = androidx.databinding.ViewDataBinding.safeUnbox(isPremium);
            if((dirtyFlags & 0xcL) != 0) {
                if(safeUnboxIsPremium) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }

                // read safeUnbox(isPremium) ? View.VISIBLE : View.GONE
                safeUnboxIsPremiumViewVISIBLEViewGONE = ((safeUnboxIsPremium) ? (0) : (8));
        }

        if ((dirtyFlags & 0xcL) != 0) {
            this.premiumIcon.setVisibility(safeUnboxIsPremiumViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x9L) != 0) {
            this.unauthorizedIcon.setVisibility(safeUnboxIsAuthorizedViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xaL) != 0) {
            // avatarImageUrl may be null, for example when the row's view model is null; the
            // placeholder is passed on with it.
            ViewExtenstionsKt.loadImageUrl(this.userAvatar, avatarImageUrl, avatarPlaceholder);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): isAuthorized
        flag 1 (0x2L): avatarImageUrl
        flag 2 (0x4L): isPremium
        flag 3 (0x8L): all bindings invalidated
        flag 4 (0x10L): safeUnbox(isAuthorized) is false
        flag 5 (0x20L): safeUnbox(isAuthorized) is true
        flag 6 (0x40L): safeUnbox(isPremium) is false
        flag 7 (0x80L): safeUnbox(isPremium) is true
    flag mapping end*/
}
