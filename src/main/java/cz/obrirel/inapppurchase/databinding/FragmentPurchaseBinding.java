/*
 * Data-binding base class for the fragment_purchase layout. It exposes the layout's views as final
 * fields and holds the bindable PurchaseViewModel. The static inflate and bind factories pass the
 * layout id and a binding component to ViewDataBinding. ViewDataBinding then creates the concrete
 * subclass, which resolves the views and implements setViewModel. Overloads without a component
 * use DataBindingUtil.getDefaultComponent().
 */
package cz.obrirel.inapppurchase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.inapppurchase.R;
import cz.obrirel.inapppurchase.offer.PurchaseViewModel;

public abstract class FragmentPurchaseBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout purchaseActionContainer;
    @NonNull
    public final FrameLayout purchaseBottomContainer;
    @NonNull
    public final Button purchaseButton;
    @NonNull
    public final ImageView purchaseClose;
    @NonNull
    public final TextView purchaseLoginText;
    @NonNull
    public final LinearLayout purchaseMainCenteredContainer;
    @NonNull
    public final LinearLayout purchaseMainContainer;
    @NonNull
    public final TextView purchasePolicy;
    @NonNull
    public final TextView purchasePriceAndPeriod;
    @NonNull
    public final TextView purchasePriceAndPeriodSecondary;
    @NonNull
    public final TextView purchasePrivacy;
    @NonNull
    public final FrameLayout purchaseProgressBar;
    @Bindable
    protected PurchaseViewModel mViewModel;

    /**
     * The views arrive already resolved from the subclass. _localFieldCount is the number of
     * observable fields the base class tracks for change notifications.
     */
    protected FragmentPurchaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      LinearLayout purchaseActionContainer, FrameLayout purchaseBottomContainer,
                                      Button purchaseButton, ImageView purchaseClose, TextView purchaseLoginText,
                                      LinearLayout purchaseMainCenteredContainer, LinearLayout purchaseMainContainer,
                                      TextView purchasePolicy, TextView purchasePriceAndPeriod,
                                      TextView purchasePriceAndPeriodSecondary, TextView purchasePrivacy,
                                      FrameLayout purchaseProgressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.purchaseActionContainer = purchaseActionContainer;
        this.purchaseBottomContainer = purchaseBottomContainer;
        this.purchaseButton = purchaseButton;
        this.purchaseClose = purchaseClose;
        this.purchaseLoginText = purchaseLoginText;
        this.purchaseMainCenteredContainer = purchaseMainCenteredContainer;
        this.purchaseMainContainer = purchaseMainContainer;
        this.purchasePolicy = purchasePolicy;
        this.purchasePriceAndPeriod = purchasePriceAndPeriod;
        this.purchasePriceAndPeriodSecondary = purchasePriceAndPeriodSecondary;
        this.purchasePrivacy = purchasePrivacy;
        this.purchaseProgressBar = purchaseProgressBar;
    }

    /**
     * Implementations store the model, mark it dirty and schedule a rebind so that the view texts
     * are refreshed.
     */
    public abstract void setViewModel(
            @Nullable PurchaseViewModel viewModel);

    @Nullable
    public PurchaseViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * root and attachToRoot follow LayoutInflater semantics: with attachToRoot false, root only
     * supplies layout parameters.
     */
    @NonNull
    public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup root, boolean attachToRoot,
                                                  @Nullable Object component) {
        // Inflates R.layout.fragment_purchase and returns the binding that data binding creates
        // for that inflated tree.
        return ViewDataBinding.<FragmentPurchaseBinding>inflateInternal(inflater, R.layout.fragment_purchase, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentPurchaseBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable Object component) {
        // With no parent, the layout parameters declared on the layout's root are not resolved
        // against any container, and the view is left unattached.
        return ViewDataBinding.<FragmentPurchaseBinding>inflateInternal(inflater, R.layout.fragment_purchase, null, false, component);
    }

    /**
     * The view must be the root of an inflated fragment_purchase layout.
     */
    public static FragmentPurchaseBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentPurchaseBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast relies on the binding registered for R.layout.fragment_purchase being this
        // type.
        return (FragmentPurchaseBinding) bind(component, view, R.layout.fragment_purchase);
    }
}
