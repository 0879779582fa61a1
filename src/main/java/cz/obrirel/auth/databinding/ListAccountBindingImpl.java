/*
 * Binds one account row to an AccountViewModel and two boolean switches, and passes avatar data to
 * the nested avatar binding. Setters and change callbacks record what changed as bits in
 * mDirtyFlags and request a rebind. executeBindings copies and clears those bits under the lock,
 * re-reads only the view-model properties whose bits are set, moves observer registrations to the
 * current live data and flows, and then pushes values into the views. The nested avatar binding is
 * invalidated, given the lifecycle owner and executed together with this one.
 */
package cz.obrirel.auth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cz.obrirel.auth.BR;
import cz.obrirel.auth.widget.ViewExtenstionsKt;

/**
 * Concrete row binding: the views come from the superclass, and this class adds the dirty-bit
 * bookkeeping and the binding pass.
 */
public class ListAccountBindingImpl extends ListAccountBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Seven binding slots (indices 0 to 6). The ConstraintLayout at index 1 contains an
        // included widget_user_avatar layout, and that layout's binding object is stored in slot
        // 6.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, 
            new String[] {"widget_user_avatar"},
            new int[] {6},
            new int[] {cz.obrirel.auth.R.layout.widget_user_avatar});
        // Null means no extra id-only views need collecting, because every view used is tagged for
        // binding.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    @NonNull
    private final android.view.View mboundView5;

    public ListAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root hierarchy into a 7-element array: 0 root LinearLayout, 1
        // ConstraintLayout, 2 userName, 3 accountName, 4 openProfileIcon, 5 divider view, 6 avatar
        // binding.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observable slots, matching localFieldIds 0 to 5 in onFieldChange.
        super(bindingComponent, root, 6
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (cz.obrirel.auth.databinding.WidgetUserAvatarBinding) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        // Clearing the tags that mapBindings used to find each view leaves the views' own tag free
        // for other code.
        this.accountName.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView5 = (android.view.View) bindings[5];
        this.mboundView5.setTag(null);
        this.openProfileIcon.setTag(null);
        // Links the nested avatar binding to this one as its container.
        setContainedBinding(this.userAvatar);
        this.userName.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view from the current
        // values.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x200 is the all-invalidated bit, and it is part of every mask tested in
                // executeBindings, so this single bit reruns every section; plain assignment is
                // enough.
                mDirtyFlags = 0x200L;
        }
        // The avatar binding keeps its own flags, so it must be invalidated separately to refresh
        // fully.
        userAvatar.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True if this binding has unapplied bits or the nested avatar binding still has pending
        // work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (userAvatar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for ids this layout does not declare. The two switch variables must be
        // non-null, because the cast unboxes them.
        boolean variableSet = true;
        if (BR.withDivider == variableId) {
            setWithDivider((boolean) variable);
        }
        else if (BR.withOpenProfileIcon == variableId) {
            setWithOpenProfileIcon((boolean) variable);
        }
        else if (BR.viewModel == variableId) {
            setViewModel((cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setWithDivider(boolean WithDivider) {
        // Each setter stores the value, sets its bit and requests a rebind. For example,
        // setWithDivider(true) sets 0x40, and the next pass runs only the 0x240 sections, showing
        // the divider view.
        this.mWithDivider = WithDivider;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.withDivider);
        super.requestRebind();
    }
    @Override
    public void setWithOpenProfileIcon(boolean WithOpenProfileIcon) {
        this.mWithOpenProfileIcon = WithOpenProfileIcon;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.withOpenProfileIcon);
        super.requestRebind();
    }
    @Override
    public void setViewModel(@Nullable cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel ViewModel) {
        // Bit 0x100 is in every view-model mask (0x301, 0x308, 0x302, 0x310, 0x320, 0x300), so a
        // new view model re-reads all its properties and moves each observer to the new objects.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Observation of live data and flows is tied to the lifecycle owner, so the nested binding
        // is given the same owner.
        super.setLifecycleOwner(lifecycleOwner);
        userAvatar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number used when a property was registered: 0 active, 1
        // avatarUrl, 2 the avatar binding, 3 userName, 4 isPremium, 5 isAuthorized. A true result
        // tells the base class a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelActive((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelAvatarUrl((kotlinx.coroutines.flow.StateFlow<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeUserAvatar((cz.obrirel.auth.databinding.WidgetUserAvatarBinding) object, fieldId);
            case 3 :
                return onChangeViewModelUserName((kotlinx.coroutines.flow.StateFlow<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelIsPremium((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeViewModelIsAuthorized((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Each handler reacts only to BR._all, which reports the whole object changing. It sets that
     * property's bit so the next pass re-reads just that property; other field ids are ignored and
     * return false.
     */
    private boolean onChangeViewModelActive(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelActive, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelAvatarUrl(kotlinx.coroutines.flow.StateFlow<java.lang.String> ViewModelAvatarUrl, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is in none of executeBindings's masks, so a change here leads only to a pass that
     * ends in executeBindingsOn for the avatar binding.
     */
    private boolean onChangeUserAvatar(cz.obrirel.auth.databinding.WidgetUserAvatarBinding UserAvatar, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelUserName(kotlinx.coroutines.flow.StateFlow<java.lang.String> ViewModelUserName, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsPremium(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelIsPremium, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsAuthorized(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelIsAuthorized, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and zeroing under the lock means a change that arrives during this pass sets
        // fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The variables are read once, so the whole pass works on one consistent set of values
        // even if a setter runs meanwhile.
        boolean withDivider = mWithDivider;
        boolean withOpenProfileIcon = mWithOpenProfileIcon;
        cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel viewModel = mViewModel;
        int withDividerViewVISIBLEViewGONE = 0;
        int withOpenProfileIconViewVISIBLEViewGONE = 0;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelActive = null;
        java.lang.Boolean viewModelActiveGetValue = null;
        boolean safeUnboxViewModelActiveGetValue = false;
        java.lang.String viewModelAccountName = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.String> viewModelUserName = null;
        java.lang.String viewModelUserNameGetValue = null;
        boolean viewModelAccountNameEqualsUserName = false;
        int viewModelAccountNameEqualsUserNameViewGONEViewVISIBLE = 0;
        kotlinx.coroutines.flow.StateFlow<java.lang.String> viewModelAvatarUrl = null;
        java.lang.String viewModelAvatarUrlGetValue = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelIsPremium = null;
        java.lang.Boolean viewModelIsPremiumGetValue = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelIsAuthorized = null;
        java.lang.Boolean viewModelIsAuthorizedGetValue = null;

        // Visibility values are the Android constants View.VISIBLE (0) and View.GONE (8). For
        // example, withDivider false gives 8 and hides the divider view.
        if ((dirtyFlags & 0x240L) != 0) {
            if((dirtyFlags & 0x240L) != 0) {
                if(withDivider) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }

            // read withDivider ? View.VISIBLE : View.GONE
            withDividerViewVISIBLEViewGONE = ((withDivider) ? (0) : (8));
        }
        if ((dirtyFlags & 0x280L) != 0) {
            if((dirtyFlags & 0x280L) != 0) {
                if(withOpenProfileIcon) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }

            // read withOpenProfileIcon ? View.VISIBLE : View.GONE
            withOpenProfileIconViewVISIBLEViewGONE = ((withOpenProfileIcon) ? (0) : (8));
        }
        // 0x33b joins every view-model-derived bit with 0x100 and 0x200, so a change to only the
        // two switches skips all view-model reads.
        if ((dirtyFlags & 0x33bL) != 0) {

                if ((dirtyFlags & 0x301L) != 0) {

                        // With a null view model, viewModelActive stays null. Registration with
                        // null drops any earlier observer, and safeUnbox(null) gives false, so
                        // userName is not made bold.
                        if (viewModel != null) {
                            // read viewModel.active
                            viewModelActive = viewModel.isActive();
                        }
                        // Registering in slot 0 routes later changes of this live data back
                        // through onFieldChange case 0, which sets bit 0x1.
                        updateLiveDataRegistration(0, viewModelActive);

                        if (viewModelActive != null) {
                            // read viewModel.active.getValue()
                            viewModelActiveGetValue = viewModelActive.getValue();
                        }
                        // read safeUnbox(viewModel.active.getValue())
                        safeUnboxViewModelActiveGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelActiveGetValue);
                }
            if ((dirtyFlags & 0x308L) != 0) {

                        // accountName is read as a plain value and is not observed. Only the
                        // userName flow gets a slot (3), so a userName change reruns this
                        // comparison.
                        if (viewModel != null) {
                            // read viewModel.accountName
                            viewModelAccountName = viewModel.getAccountName();
                            // read viewModel.userName
                            viewModelUserName = viewModel.getUserName();
                        }
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewModelUserName);

                        if (viewModelUserName != null) {
                            // read viewModel.userName.getValue()
                            viewModelUserNameGetValue = viewModelUserName.getValue();
                        }
                        // accountName is hidden when it equals the current user name. For example,
                        // "abc" and "abc" give true, then 8 (GONE); a null accountName leaves the
                        // flag false, giving 0 (VISIBLE).
                        if (viewModelAccountName != null) {
                            // read viewModel.accountName.equals(viewModel.userName.getValue())
                            viewModelAccountNameEqualsUserName = viewModelAccountName.equals(viewModelUserNameGetValue);
                        }
                        if((dirtyFlags & 0x308L) != 0) {
                            if(viewModelAccountNameEqualsUserName) {
                                    dirtyFlags |= 0x800L;
                            }
                            else {
                                    dirtyFlags |= 0x400L;
                            }
                        }

                        // read viewModel.accountName.equals(viewModel.userName.getValue()) ? View.GONE : View.VISIBLE
                        viewModelAccountNameEqualsUserNameViewGONEViewVISIBLE = ((viewModelAccountNameEqualsUserName) ? (8) : (0));
                    }
            // The avatar URL flow is observed in slot 1. A null view model or flow passes a null
            // URL on to the avatar binding.
            if ((dirtyFlags & 0x302L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.avatarUrl
                            viewModelAvatarUrl = viewModel.getAvatarUrl();
                        }
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelAvatarUrl);

                        if (viewModelAvatarUrl != null) {
                            // read viewModel.avatarUrl.getValue()
                            viewModelAvatarUrlGetValue = viewModelAvatarUrl.getValue();
                        }
                    }
            // The premium and authorized flows use slots 4 and 5. Their values stay nullable
            // Booleans because the avatar binding's setters accept null.
            if ((dirtyFlags & 0x310L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isPremium
                            viewModelIsPremium = viewModel.isPremium();
                        }
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 4, viewModelIsPremium);

                        if (viewModelIsPremium != null) {
                            // read viewModel.isPremium.getValue()
                            viewModelIsPremiumGetValue = viewModelIsPremium.getValue();
                        }
                    }
            if ((dirtyFlags & 0x320L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isAuthorized
                            viewModelIsAuthorized = viewModel.isAuthorized();
                        }
                        ViewDataBindingKtx.updateStateFlowRegistration(this, 5, viewModelIsAuthorized);

                        if (viewModelIsAuthorized != null) {
                            // read viewModel.isAuthorized.getValue()
                            viewModelIsAuthorizedGetValue = viewModelIsAuthorized.getValue();
                        }
                    }
        }

        // accountName has no bit of its own, so its text changes only when the view model is
        // replaced or everything is invalidated (mask 0x300).
        if ((dirtyFlags & 0x300L) != 0) {
            TextViewBindingAdapter.setText(this.accountName, viewModelAccountName);
        }
        // Visibility and userName text share mask 0x308, because both depend on the userName value
        // and bit 0x8 covers it.
        if ((dirtyFlags & 0x308L) != 0) {
            this.accountName.setVisibility(viewModelAccountNameEqualsUserNameViewGONEViewVISIBLE);
            TextViewBindingAdapter.setText(this.userName, viewModelUserNameGetValue);
        }
        if ((dirtyFlags & 0x240L) != 0) {
            this.mboundView5.setVisibility(withDividerViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x280L) != 0) {
            this.openProfileIcon.setVisibility(withOpenProfileIconViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x302L) != 0) {
            // These calls go through the avatar binding's setters, which set its own bits and
            // request its rebind. The executeBindingsOn call below then applies them in this same
            // pass.
            this.userAvatar.setAvatarImageUrl(viewModelAvatarUrlGetValue);
        }
        if ((dirtyFlags & 0x320L) != 0) {
            this.userAvatar.setIsAuthorized(viewModelIsAuthorizedGetValue);
        }
        if ((dirtyFlags & 0x310L) != 0) {
            this.userAvatar.setIsPremium(viewModelIsPremiumGetValue);
        }
        if ((dirtyFlags & 0x301L) != 0) {
            ViewExtenstionsKt.setBold(this.userName, safeUnboxViewModelActiveGetValue);
        }
        // Runs the nested binding's pending work now, so the avatar views reflect the values just
        // forwarded.
        executeBindingsOn(userAvatar);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.active
        flag 1 (0x2L): viewModel.avatarUrl
        flag 2 (0x4L): userAvatar
        flag 3 (0x8L): viewModel.userName
        flag 4 (0x10L): viewModel.isPremium
        flag 5 (0x20L): viewModel.isAuthorized
        flag 6 (0x40L): withDivider
        flag 7 (0x80L): withOpenProfileIcon
        flag 8 (0x100L): viewModel
        flag 9 (0x200L): all bindings invalidated
        flag 10 (0x400L): viewModel.accountName.equals(viewModel.userName.getValue()) is false
        flag 11 (0x800L): viewModel.accountName.equals(viewModel.userName.getValue()) is true
        flag 12 (0x1000L): withDivider is false
        flag 13 (0x2000L): withDivider is true
        flag 14 (0x4000L): withOpenProfileIcon is false
        flag 15 (0x8000L): withOpenProfileIcon is true
    flag mapping end*/
}
