/*
 * Keeps the unauthorized-account dialog in step with an AccountViewModel. setViewModel and the
 * observed isAuthorized StateFlow set bits in mDirtyFlags and request a rebind. executeBindings
 * later takes and clears those bits under the lock and pushes only the affected values into the
 * included account row. The included ListAccountBinding shares this binding's lifecycle owner,
 * full invalidation and pending-binding check. It is run by executeBindingsOn at the end of every
 * pass.
 */
package cz.obrirel.auth.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cz.obrirel.auth.BR;
import cz.obrirel.auth.R;

/**
 * Binds an AccountViewModel to the unauthorized dialog: the account row (included list_account) shows
 * the account, and is enabled only while the account is authorized.
 */
public class DialogAccountUnauthorizedBindingImpl extends DialogAccountUnauthorizedBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The list_account row is included in the root (slot 0) and lands in slot 1.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, 
            new String[] {"list_account"},
            new int[] {1},
            new int[] {R.layout.list_account});
        sViewsWithIds = new android.util.SparseIntArray();
        // Views that have an id but no expressions get slots 2 to 7, and the private constructor
        // casts them back from those slots, so the count of 8 given to mapBindings covers slots 0
        // to 7.
        sViewsWithIds.put(R.id.logoImage, 2);
        sViewsWithIds.put(R.id.closeButton, 3);
        sViewsWithIds.put(R.id.unauthorizedMessage, 4);
        sViewsWithIds.put(R.id.activeAccountButtons, 5);
        sViewsWithIds.put(R.id.reloginButton, 6);
        sViewsWithIds.put(R.id.logOutUnauthrorizedButton, 7);
    }

    public DialogAccountUnauthorizedBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills an array of 8 entries, indexed by the
        // slot numbers set up in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private DialogAccountUnauthorizedBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of observed local fields: field 0 is the isAuthorized flow and field
        // 1 is the included row, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (cz.obrirel.auth.databinding.ListAccountBinding) bindings[1]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.ImageButton) bindings[3]
            , (com.google.android.material.button.MaterialButton) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (com.google.android.material.button.MaterialButton) bindings[6]
            , (android.widget.TextView) bindings[4]
            );
        // Clears the tag that marked this view for mapping; setRootTag then stores this binding on
        // the root so it can be found again from the view.
        this.accountDialog.setTag(null);
        // Registers the included row as a child binding, so its changes reach
        // onChangeActiveAccount as local field 1.
        setContainedBinding(this.activeAccount);
        setRootTag(root);
        // Marks everything dirty, so the first pass also runs the one-time setup under bit 0x8.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, and only 0x8 is set. Both masks 0xd and 0xc
                // contain 0x8, so the next pass still reads isAuthorized and hands the model to
                // the row.
                mDirtyFlags = 0x8L;
        }
        // The row is invalidated too, because executeBindings only pushes values into it and the
        // row's own views are refreshed from the row's own flags.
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
        // Pending work in the included row counts as pending here, since this binding runs it
        // through executeBindingsOn.
        if (activeAccount.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewModel variable is accepted; any other id returns false so the caller knows
        // nothing was applied.
        if (BR.viewModel == variableId) {
            setViewModel((cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x4 lies in both the 0xd and 0xc masks, so a new model both re-reads
            // isAuthorized and is passed on to the row.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        activeAccount.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsAuthorized((kotlinx.coroutines.flow.StateFlow<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeActiveAccount((cz.obrirel.auth.databinding.ListAccountBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsAuthorized(kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> ViewModelIsAuthorized, int fieldId) {
        // Only a whole-value change (BR._all) of the flow sets bit 0x1; any other field id returns
        // false and schedules nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActiveAccount(cz.obrirel.auth.databinding.ListAccountBinding ActiveAccount, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    // Bit 0x2 is in none of the masks checked by executeBindings, so a change in
                    // the row only schedules a pass, and the row's own views are refreshed by
                    // executeBindingsOn.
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
            // Flags are copied and cleared under the lock, so a change arriving during this pass
            // sets fresh bits and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel viewModel = mViewModel;
        kotlinx.coroutines.flow.StateFlow<java.lang.Boolean> viewModelIsAuthorized = null;
        java.lang.Boolean viewModelIsAuthorizedGetValue = null;
        boolean safeUnboxViewModelIsAuthorizedGetValue = false;

        // Mask 0xd covers a flow change (0x1), a new model (0x4) and the first pass (0x8).
        if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.isAuthorized
                    viewModelIsAuthorized = viewModel.isAuthorized();
                }
                // Points the observation of field 0 at the current model's flow; with a null model
                // the flow passed here is null.
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelIsAuthorized);

                if (viewModelIsAuthorized != null) {
                    // read viewModel.isAuthorized.getValue()
                    viewModelIsAuthorizedGetValue = viewModelIsAuthorized.getValue();
                }
                // safeUnbox turns a null Boolean into false, so with no model or no flow the row
                // is shown disabled.
                safeUnboxViewModelIsAuthorizedGetValue = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsAuthorizedGetValue);
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {
            // Example: the flow emits true, bit 0x1 is set, 0x1 & 0xd is nonzero, and the row root
            // becomes enabled; a later false disables it again.
            this.activeAccount.getRoot().setEnabled(safeUnboxViewModelIsAuthorizedGetValue);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            // Mask 0xc passes the model to the row when the model changes (0x4) and on the first
            // pass (0x8), but not on a mere flow change.
            this.activeAccount.setViewModel(viewModel);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // In this dialog the row never shows the divider or the open-profile icon; these
            // constants are written only after a full invalidation.
            this.activeAccount.setWithDivider(false);
            this.activeAccount.setWithOpenProfileIcon(false);
        }
        // Runs the included row's pending bindings now, so it shows the new model in the same
        // pass.
        executeBindingsOn(activeAccount);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isAuthorized
        flag 1 (0x2L): activeAccount
        flag 2 (0x4L): viewModel
        flag 3 (0x8L): null
    flag mapping end*/
}
