/*
 * Concrete binding for fragment_purchase that copies fields of the view model's PurchaseState
 * LiveData into five text views. mDirtyFlags is a bitmask: 0x1 means the LiveData emitted, 0x2
 * means the view model was replaced and 0x4 means a full invalidation. setViewModel, invalidateAll
 * and the LiveData callback in onFieldChange set bits and request a rebind. executeBindings later
 * takes and clears those bits under the lock. It then re-registers the LiveData as local field 0
 * and writes the title, subtitle, button title and the two price strings.
 */
package cz.obrirel.inapppurchase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import cz.obrirel.inapppurchase.BR;
import cz.obrirel.inapppurchase.R;
import cz.obrirel.inapppurchase.offer.PurchaseViewModel;
import cz.obrirel.inapppurchase.offer.model.PurchaseState;

@SuppressWarnings("unchecked")
public class FragmentPurchaseBindingImpl extends FragmentPurchaseBinding {

    /**
     * Null because the layout has no included layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots 6 to 14 of the bindings array. Slots 0 to 5 hold the views that
        // carry binding expressions.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.purchase_main_container, 6);
        sViewsWithIds.put(R.id.purchase_main_centered_container, 7);
        sViewsWithIds.put(R.id.purchase_login_text, 8);
        sViewsWithIds.put(R.id.purchase_action_container, 9);
        sViewsWithIds.put(R.id.purchase_bottom_container, 10);
        sViewsWithIds.put(R.id.purchase_privacy, 11);
        sViewsWithIds.put(R.id.purchase_policy, 12);
        sViewsWithIds.put(R.id.purchase_progress_bar, 13);
        sViewsWithIds.put(R.id.purchase_close, 14);
    }

    /**
     * Starts with every bit set, but the constructor's invalidateAll overwrites it with 0x4.
     */
    private long mDirtyFlags = -1;

    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;

    public FragmentPurchaseBindingImpl(@NonNull DataBindingComponent bindingComponent,
                                       @NonNull View root) {
        // 15 is the size of the bindings array, covering slots 0 to 14.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private FragmentPurchaseBindingImpl(DataBindingComponent bindingComponent, View root,
                                        Object[] bindings) {
        // The local field count of 1 is the single PurchaseState LiveData tracked as field 0.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[9]
                , (FrameLayout) bindings[10]
                , (Button) bindings[5]
                , (ImageView) bindings[14]
                , (TextView) bindings[8]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[12]
                , (TextView) bindings[3]
                , (TextView) bindings[4]
                , (TextView) bindings[11]
                , (FrameLayout) bindings[13]
        );
        // The tag on each expression-bound view is cleared once the view has been looked up.
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.purchaseButton.setTag(null);
        this.purchasePriceAndPeriod.setTag(null);
        this.purchasePriceAndPeriodSecondary.setTag(null);
        // Associates this binding with the root view so that later bind calls on that view can
        // find it.
        setRootTag(root);
        // Schedules the first full bind so the text views are filled before any change arrives.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, but any non-zero value is enough to make executeBindings
            // recompute everything.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // There are no child bindings, so only this binding's own flags are checked.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any variable id other than BR.viewModel returns false, telling the caller the layout
        // does not declare that variable.
        if (BR.viewModel == variableId) {
            setViewModel((PurchaseViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PurchaseViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            // Bit 0x2 makes the next pass read observePurchaseState() from the new model.
            mDirtyFlags |= 0x2L;
        }
        // notifyPropertyChanged informs observers of the binding, and requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the LiveData registered in executeBindings; other ids report no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelObservePurchaseState((LiveData<PurchaseState>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModelObservePurchaseState(LiveData<PurchaseState> ViewModelObservePurchaseState, int fieldId) {
        // Only the whole-object field id marks 0x1, and returning true asks the base class to
        // rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Flags are taken and cleared in one locked step, so a change that arrives during this
        // pass sets fresh bits and triggers another pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PurchaseState viewModelObservePurchaseStateGetValue = null;
        PurchaseViewModel viewModel = mViewModel;
        java.lang.String viewModelObservePurchaseStatePriceAndPriceLi = null;
        java.lang.String viewModelObservePurchaseStatePriceAndPriceLi2 = null;
        java.lang.String viewModelObservePurchaseStateSubTitle = null;
        java.lang.String viewModelObservePurchaseStateTitle = null;
        java.lang.String[] viewModelObservePurchaseStatePriceAndPeriod1 = null;
        androidx.lifecycle.LiveData<cz.obrirel.inapppurchase.offer.model.PurchaseState> viewModelObservePurchaseState = null;
        java.lang.String viewModelObservePurchaseStateButtonTitle1 = null;

        // 0x7 covers all three flags, so any change recomputes every expression.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.observePurchaseState()
                viewModelObservePurchaseState = viewModel.observePurchaseState();
            }
            // Points local field 0 at the current LiveData. When the view model is replaced or
            // null, the old registration is replaced, so a previous model's LiveData no longer
            // drives this binding.
            updateLiveDataRegistration(0, viewModelObservePurchaseState);


            if (viewModelObservePurchaseState != null) {
                // read viewModel.observePurchaseState().getValue()
                viewModelObservePurchaseStateGetValue = viewModelObservePurchaseState.getValue();
            }


            // A null state leaves all strings null, so each of the five text views receives null.
            if (viewModelObservePurchaseStateGetValue != null) {
                // read viewModel.observePurchaseState().getValue().title
                viewModelObservePurchaseStateTitle = viewModelObservePurchaseStateGetValue.title;
                // read viewModel.observePurchaseState().getValue().priceAndPeriod
                viewModelObservePurchaseStatePriceAndPeriod1 = viewModelObservePurchaseStateGetValue.priceAndPeriod;
                // read viewModel.observePurchaseState().getValue().buttonTitle
                viewModelObservePurchaseStateButtonTitle1 = viewModelObservePurchaseStateGetValue.buttonTitle;
                // read viewModel.observePurchaseState().getValue().subTitle
                viewModelObservePurchaseStateSubTitle = viewModelObservePurchaseStateGetValue.subTitle;
            }


            // getFromArray returns null for an index outside the array. For example, a one-element
            // priceAndPeriod array fills purchasePriceAndPeriod from slot 0 and passes null to the
            // secondary view.
            if (viewModelObservePurchaseStatePriceAndPeriod1 != null) {
                // read getFromArray(ViewModelObservePurchaseStatePriceAndPeriod, 1)
                viewModelObservePurchaseStatePriceAndPriceLi2 = getFromArray(viewModelObservePurchaseStatePriceAndPeriod1, 1);
                // read getFromArray(ViewModelObservePurchaseStatePriceAndPeriod, 0)
                viewModelObservePurchaseStatePriceAndPriceLi = getFromArray(viewModelObservePurchaseStatePriceAndPeriod1, 0);
            }
        }
        if ((dirtyFlags & 0x7L) != 0) {

            // mboundView1 shows the title and mboundView2 the subtitle; both are found only
            // through the bindings array.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, viewModelObservePurchaseStateTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, viewModelObservePurchaseStateSubTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.purchaseButton, viewModelObservePurchaseStateButtonTitle1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.purchasePriceAndPeriod, viewModelObservePurchaseStatePriceAndPriceLi);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.purchasePriceAndPeriodSecondary, viewModelObservePurchaseStatePriceAndPriceLi2);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel.observePurchaseState()
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): invalidateAll
    flag mapping end*/
}
