/*
 * Keeps the account dialog's views in step with an AccountDialogViewModel. It observes three
 * sources: the view model's active-account LiveData, that account's isAuthorized StateFlow and the
 * isLoadingAccounts StateFlow. From them it sets visibility, enabled state and values on the views
 * and on the included list_account binding. Each source has a slot number and a dirty bit:
 * onFieldChange sets the bit and returns true so the base class schedules a rebind, and
 * executeBindings snapshots the bits and recomputes only the expressions whose masks they hit.
 * Every read and write of the bits synchronizes on this binding.
 */
package cz.obrirel.auth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.obrirel.auth.BR;
import cz.obrirel.auth.R;

public class DialogAccountBindingImpl extends DialogAccountBinding  {

    /**
     * The single included layout: the ConstraintLayout at binding index 1 contains list_account,
     * whose binding is stored at index 11; 15 is the size of the whole binding array.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, 
            new String[] {"list_account"},
            new int[] {11},
            new int[] {R.layout.list_account});
        // Views with an id but no expression take the fixed slots 12, 13 and 14, which the private
        // constructor casts back out of the array.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.logoImage, 12);
        sViewsWithIds.put(R.id.closeButton, 13);
        sViewsWithIds.put(R.id.activeAccountButtons, 14);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView1;
    /**
     * ProgressBar without an id, known only by index 10; it is VISIBLE while accounts load and
     * GONE otherwise.
     */
    @NonNull
    private final android.widget.ProgressBar mboundView10;

    /**
     * mapBindings walks the inflated tree once and fills a 15-slot array using the layout tags,
     * the ids and the include table above.
     */
    public DialogAccountBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private DialogAccountBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 sizes the observer slots 0 to 4 used by onFieldChange; each cast index must agree with
        // the layout tags, sIncludes and sViewsWithIds, or the cast fails or the wrong view is
        // wired.
        super(bindingComponent, root, 5
            , (android.widget.ScrollView) bindings[0]
            , (android.view.View) bindings[7]
            , (cz.obrirel.auth.databinding.ListAccountBinding) bindings[11]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.ImageButton) bindings[13]
            , (android.widget.LinearLayout) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.LinearLayout) bindings[8]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            , (android.widget.TextView) bindings[3]
            );
        // Clearing the tags drops the markers mapBindings used to locate each bound view.
        this.accountDialog.setTag(null);
        this.accountListDivider.setTag(null);
        // The included list_account binding is linked as a child here instead of having a tag
        // cleared.
        setContainedBinding(this.activeAccount);
        this.addAccount.setTag(null);
        this.customAccountActions.setTag(null);
        this.logOutButton.setTag(null);
        this.logOutUnauthrorizedButton.setTag(null);
        this.mboundView1 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (android.widget.ProgressBar) bindings[10];
        this.mboundView10.setTag(null);
        this.otherAccounts.setTag(null);
        this.reloginButton.setTag(null);
        this.unauthorizedMessage.setTag(null);
        // Stores this binding on the root view so later lookups of the root's binding return this
        // instance.
        setRootTag(root);
        // Replaces the all-ones starting flags with 0x40 and requests the first pass, which also
        // applies the constant setWithDivider(false).
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment rather than OR: pending source bits can be dropped because 0x40
                // alone already satisfies every expression mask in executeBindings.
                mDirtyFlags = 0x40L;
        }
        // The included binding is invalidated as well, so its views are recomputed through
        // executeBindingsOn in the same pass.
        activeAccount.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending only in the included binding counts too, since executeBindings always ends
        // by running it.
        if (activeAccount.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.viewModel is accepted; any other id returns false, and an object of another type
        // makes the cast throw ClassCastException.
        if (BR.viewModel == variableId) {
            setViewModel((cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x20 is in every mask built from source bits, so a new view model, or null,
            // recomputes all derived values and re-registers every observer slot; only the
            // 0x40-only divider call is skipped.
            mDirtyFlags |= 0x20L;
        }
        // Listeners on the viewModel property are notified before the rebind is requested.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same owner, so its own LiveData observation follows this
        // dialog's lifecycle.
        this.activeAccount.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot a source was registered under, and each handler sets bit 1 <<
        // localFieldId, e.g. slot 0 gives 0x1 and slot 4 gives 0x10. Slots 0, 1, 3 and 4 are
        // registered in executeBindings; slot 2 is the included binding. An unknown slot returns
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelActiveAccountIsAuthorized((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelActiveAccount((androidx.lifecycle.MutableLiveData<cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel>) object, fieldId);
            case 2 :
                return onChangeActiveAccount((cz.obrirel.auth.databinding.ListAccountBinding) object, fieldId);
            case 3 :
                return onChangeViewModelActiveAccountIsAuthorized1((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
            case 4 :
                return onChangeViewModelIsLoadingAccounts((kotlinx.coroutines.flow.MutableStateFlow<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelActiveAccountIsAuthorized(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelActiveAccountIsAuthorized, int fieldId) {
        // Only a whole-object change (BR._all) sets the bit and returns true; any other field id
        // is ignored and no rebind follows. The handlers below keep the same rule.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelActiveAccount(androidx.lifecycle.MutableLiveData<cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel> ViewModelActiveAccount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * No expression mask in executeBindings contains 0x4, so this bit only makes
     * hasPendingBindings true and triggers a pass that ends in executeBindingsOn.
     */
    private boolean onChangeActiveAccount(cz.obrirel.auth.databinding.ListAccountBinding ActiveAccount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3 observes what isAuthorized() returns, as slot 0 does; bit 0x8 drives the profile icon
     * and the relogin, message, custom-action and unauthorized log-out visibilities, while 0x1
     * drives enabled state and the log-out button.
     */
    private boolean onChangeViewModelActiveAccountIsAuthorized1(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelActiveAccountIsAuthorized1, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsLoadingAccounts(kotlinx.coroutines.flow.MutableStateFlow<java.lang.Boolean> ViewModelIsLoadingAccounts, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing the bits under the lock means a change landing during this pass sets
        // fresh bits and gets its own later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The field is read once so the whole pass works on a single view model even if
        // setViewModel runs meanwhile.
        cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel viewModel = mViewModel;
        androidx.lifecycle.MutableLiveData<cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel> viewModelActiveAccount = null;
        cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel viewModelActiveAccountGetValue = null;
        kotlinx.coroutines.flow.MutableStateFlow<java.lang.Boolean> viewModelIsLoadingAccounts = null;
        java.lang.Boolean viewModelIsLoadingAccountsGetValue = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelActiveAccountIsAuthorized = null;
        java.lang.Boolean viewModelActiveAccountIsAuthorizedGetValue = null;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelActiveAccountIsAuthorized1 = null;
        java.lang.Boolean viewModelActiveAccountIsAuthorized1GetValue = null;
        boolean safeUnboxViewModelActiveAccountIsAuthorized = false;
        boolean notViewModelActiveAccountIsAuthorized = false;
        boolean safeUnboxViewModelActiveAccountIsAuthorized1 = false;
        boolean notViewModelActiveAccountIsAuthorized1 = false;
        boolean safeUnboxViewModelIsLoadingAccounts = false;
        boolean notViewModelIsLoadingAccounts = false;
        int viewModelIsLoadingAccountsViewVisibleViewGone = 0;
        int viewModelIsLoadingAccountsViewInvisibleViewVisible = 0;
        int logOutUnauthrorizedButtonVisibility = 0;
        int customAccountActionsVisibility = 0;
        int reloginButtonVisibility = 0;
        int logOutButtonVisibility = 0;

        // 0x7b is every source bit except 0x4, so a change only inside the included binding skips
        // all view model reads.
        if ((dirtyFlags & 0x7bL) != 0) {

            if (viewModel != null) {
                // read viewModel.activeAccount
                viewModelActiveAccount = viewModel.getActiveAccount();
                // read viewModel.isLoadingAccounts
                viewModelIsLoadingAccounts = viewModel.isLoadingAccounts();
            }
            // Registration runs on every such pass, so observers follow whatever LiveData and
            // StateFlow the current view model returns; passing null empties the slot, so with no
            // view model nothing is observed.
            updateLiveDataRegistration(1, viewModelActiveAccount);
            androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 4, viewModelIsLoadingAccounts);

            if (viewModelActiveAccount != null) {
                // read viewModel.activeAccount.getValue()
                viewModelActiveAccountGetValue = viewModelActiveAccount.getValue();
            }
            if (viewModelIsLoadingAccounts != null) {
                // read viewModel.isLoadingAccounts.getValue()
                viewModelIsLoadingAccountsGetValue = viewModelIsLoadingAccounts.getValue();
            }

            // 0x63 covers what the enabled state needs; slot 0 is re-registered on the current
            // account's flow, so after the active account changes the old account's flow is no
            // longer watched.
            if ((dirtyFlags & 0x63L) != 0) {
                if (viewModelActiveAccountGetValue != null) {
                    // read viewModel.activeAccount.getValue().isAuthorized()
                    viewModelActiveAccountIsAuthorized = viewModelActiveAccountGetValue.isAuthorized();
                }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelActiveAccountIsAuthorized);
                if (viewModelActiveAccountIsAuthorized != null) {
                    // read viewModel.activeAccount.getValue().isAuthorized().getValue()
                    viewModelActiveAccountIsAuthorizedGetValue = viewModelActiveAccountIsAuthorized.getValue();
                }

                // safeUnbox maps a null Boolean to false, so no view model, no account or no value
                // all read as not authorized.
                safeUnboxViewModelActiveAccountIsAuthorized = androidx.databinding.ViewDataBinding.safeUnbox(viewModelActiveAccountIsAuthorizedGetValue);
            }
            // The authorization value is read again under slot 3 for the 0x7a expressions, which
            // also depend on the loading bit 0x10.
            if ((dirtyFlags & 0x7aL) != 0) {
                if (viewModelActiveAccountGetValue != null) {
                    // read viewModel.activeAccount.getValue().isAuthorized()
                    viewModelActiveAccountIsAuthorized1 = viewModelActiveAccountGetValue.isAuthorized();
                }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 3, viewModelActiveAccountIsAuthorized1);
                if (viewModelActiveAccountIsAuthorized1 != null) {
                    // read viewModel.activeAccount.getValue().isAuthorized().getValue()
                    viewModelActiveAccountIsAuthorized1GetValue = viewModelActiveAccountIsAuthorized1.getValue();
                }

                safeUnboxViewModelActiveAccountIsAuthorized1 = androidx.databinding.ViewDataBinding.safeUnbox(viewModelActiveAccountIsAuthorized1GetValue);
                notViewModelActiveAccountIsAuthorized1 = !safeUnboxViewModelActiveAccountIsAuthorized1;
                if((dirtyFlags & 0x7aL) != 0) {
                    if(notViewModelActiveAccountIsAuthorized1) {
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x80000L;
                    }
                }
            }

            // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLoadingAccounts.getValue())
            safeUnboxViewModelIsLoadingAccounts = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLoadingAccountsGetValue);
            // A null loading value unboxes to false, so a missing view model counts as not
            // loading.
            if ((dirtyFlags & 0x7aL) != 0) {
                if(safeUnboxViewModelIsLoadingAccounts) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
            if ((dirtyFlags & 0x70L) != 0) {
                if(safeUnboxViewModelIsLoadingAccounts) {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x200L;
                        dirtyFlags |= 0x8000L;
                }
            }
            // Under 0x73 the log-out expression branches on loading; 0x800 marks the not-loading
            // side, the only case where the block below reads and negates the authorization value.
            if ((dirtyFlags & 0x73L) != 0) {
                if(safeUnboxViewModelIsLoadingAccounts) {
                        dirtyFlags |= 0x1000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x7aL) != 0) {
                notViewModelIsLoadingAccounts = !safeUnboxViewModelIsLoadingAccounts;
                if((dirtyFlags & 0x7aL) != 0) {
                    if(notViewModelIsLoadingAccounts) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
            }
            // Example: loading true gives VISIBLE for the progress bar and INVISIBLE for the
            // divider, active-account, add-account and other-accounts views; loading false gives
            // GONE and VISIBLE. INVISIBLE keeps those views' space in the layout.
            if ((dirtyFlags & 0x70L) != 0) {
                // read isLoadingAccounts ? View.VISIBLE : View.GONE
                viewModelIsLoadingAccountsViewVisibleViewGone = ((safeUnboxViewModelIsLoadingAccounts) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read isLoadingAccounts ? View.INVISIBLE : View.VISIBLE
                viewModelIsLoadingAccountsViewInvisibleViewVisible = ((safeUnboxViewModelIsLoadingAccounts) ? (android.view.View.INVISIBLE) : (android.view.View.VISIBLE));
            }
        }

        // Example: not loading and authorized gives true, false, true below, so custom actions
        // show while the relogin button, message and unauthorized log-out button are GONE; not
        // loading and unauthorized gives false, true, false; loading gives true, false, false and
        // hides all of them.
        if ((dirtyFlags & 0x7aL) != 0) {
            // isLoadingAccounts || isAuthorized
            boolean loadingOrAuthorized = ((safeUnboxViewModelIsLoadingAccounts) ? (true) : (safeUnboxViewModelActiveAccountIsAuthorized1));
            // !isAuthorized && !isLoadingAccounts
            boolean unauthorizedAndNotLoading = ((notViewModelActiveAccountIsAuthorized1) ? (notViewModelIsLoadingAccounts) : (false));
            // !isLoadingAccounts && isAuthorized
            boolean authorizedAndNotLoading = ((notViewModelIsLoadingAccounts) ? (safeUnboxViewModelActiveAccountIsAuthorized1) : (false));
            if((dirtyFlags & 0x7aL) != 0) {
                if(loadingOrAuthorized) {
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x7aL) != 0) {
                if(unauthorizedAndNotLoading) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
            if((dirtyFlags & 0x7aL) != 0) {
                if(authorizedAndNotLoading) {
                        dirtyFlags |= 0x4000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                }
            }

            logOutUnauthrorizedButtonVisibility = ((unauthorizedAndNotLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            customAccountActionsVisibility = ((authorizedAndNotLoading) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // This value is reused for unauthorizedMessage below, so the message shows exactly
            // when the relogin button does.
            reloginButtonVisibility = ((loadingOrAuthorized) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Reached only when the 0x73 check saw loading false; slot 0 is registered again and the
        // authorization value negated for the log-out condition. While loading the negation stays
        // false, but the condition is already true.
        if ((dirtyFlags & 0x800L) != 0) {
            if (viewModelActiveAccountGetValue != null) {
                // read viewModel.activeAccount.getValue().isAuthorized()
                viewModelActiveAccountIsAuthorized = viewModelActiveAccountGetValue.isAuthorized();
            }
            androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelActiveAccountIsAuthorized);
            if (viewModelActiveAccountIsAuthorized != null) {
                // read viewModel.activeAccount.getValue().isAuthorized().getValue()
                viewModelActiveAccountIsAuthorizedGetValue = viewModelActiveAccountIsAuthorized.getValue();
            }

            safeUnboxViewModelActiveAccountIsAuthorized = androidx.databinding.ViewDataBinding.safeUnbox(viewModelActiveAccountIsAuthorizedGetValue);
            notViewModelActiveAccountIsAuthorized = !safeUnboxViewModelActiveAccountIsAuthorized;
        }

        // Example: not loading and authorized gives false, so the log-out button is VISIBLE;
        // loading, unauthorized or a null view model gives true and GONE.
        if ((dirtyFlags & 0x73L) != 0) {
            // isLoadingAccounts || !isAuthorized
            boolean loadingOrUnauthorized = ((safeUnboxViewModelIsLoadingAccounts) ? (true) : (notViewModelActiveAccountIsAuthorized));
            if((dirtyFlags & 0x73L) != 0) {
                if(loadingOrUnauthorized) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }

            logOutButtonVisibility = ((loadingOrUnauthorized) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // Applies the visibilities from the 0x70 block, which depend only on loading.
        if ((dirtyFlags & 0x70L) != 0) {
            this.accountListDivider.setVisibility(viewModelIsLoadingAccountsViewInvisibleViewVisible);
            this.activeAccount.getRoot().setVisibility(viewModelIsLoadingAccountsViewInvisibleViewVisible);
            this.addAccount.setVisibility(viewModelIsLoadingAccountsViewInvisibleViewVisible);
            this.mboundView10.setVisibility(viewModelIsLoadingAccountsViewVisibleViewGone);
            this.otherAccounts.setVisibility(viewModelIsLoadingAccountsViewInvisibleViewVisible);
        }
        if ((dirtyFlags & 0x63L) != 0) {
            // The included account row is enabled only while the active account is authorized.
            this.activeAccount.getRoot().setEnabled(safeUnboxViewModelActiveAccountIsAuthorized);
        }
        if ((dirtyFlags & 0x62L) != 0) {
            // Hands the current account, possibly null, to the included binding when the view
            // model or its active account changes.
            this.activeAccount.setViewModel(viewModelActiveAccountGetValue);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Constant value, applied only on a full invalidation.
            this.activeAccount.setWithDivider(false);
        }
        if ((dirtyFlags & 0x6aL) != 0) {
            // The profile icon follows the slot 3 authorization value.
            this.activeAccount.setWithOpenProfileIcon(safeUnboxViewModelActiveAccountIsAuthorized1);
        }
        if ((dirtyFlags & 0x7aL) != 0) {
            this.customAccountActions.setVisibility(customAccountActionsVisibility);
            this.logOutUnauthrorizedButton.setVisibility(logOutUnauthrorizedButtonVisibility);
            this.reloginButton.setVisibility(reloginButtonVisibility);
            this.unauthorizedMessage.setVisibility(reloginButtonVisibility);
        }
        if ((dirtyFlags & 0x73L) != 0) {
            this.logOutButton.setVisibility(logOutButtonVisibility);
        }
        // Runs the included binding's pending work last, after this pass has handed it the account
        // and flags, so it renders the new values in the same pass.
        executeBindingsOn(activeAccount);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.activeAccount.getValue().isAuthorized()
        flag 1 (0x2L): viewModel.activeAccount
        flag 2 (0x4L): activeAccount
        flag 3 (0x8L): viewModel.activeAccount.getValue().isAuthorized()
        flag 4 (0x10L): viewModel.isLoadingAccounts
        flag 5 (0x20L): viewModel
        flag 6 (0x40L): null
        flags 7 and up: branches of the conditional expressions
    flag mapping end*/
}
