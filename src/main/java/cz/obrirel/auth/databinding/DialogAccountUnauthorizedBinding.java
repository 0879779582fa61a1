/*
 * Gives typed access to the views of the dialog_account_unauthorized layout, including the
 * included list_account layout as its own ListAccountBinding, and holds the AccountViewModel the
 * layout binds to. Concrete bindings must implement setViewModel, while getViewModel returns
 * whatever mViewModel holds. Overloads without a component argument fill in DataBindingUtil's
 * default component and forward to their deprecated twins, which pass the fixed layout id to
 * ViewDataBinding.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel;

public abstract class DialogAccountUnauthorizedBinding extends ViewDataBinding {
    @NonNull
    public final ConstraintLayout accountDialog;
    /**
     * A nested binding, not a View; its views are reached through activeAccount.getRoot() and its
     * own fields.
     */
    @NonNull
    public final ListAccountBinding activeAccount;
    @NonNull
    public final LinearLayout activeAccountButtons;
    @NonNull
    public final ImageButton closeButton;
    @NonNull
    public final MaterialButton logOutUnauthrorizedButton;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final MaterialButton reloginButton;
    @NonNull
    public final TextView unauthorizedMessage;
    /**
     * Bindable property read by getViewModel; it stays null until something assigns it.
     */
    @Bindable
    protected AccountViewModel mViewModel;

    /**
     * _localFieldCount sizes the base class's observer slots; every view reference is final and
     * set only here.
     */
    protected DialogAccountUnauthorizedBinding(Object _bindingComponent, View _root,
            int _localFieldCount, ConstraintLayout accountDialog, ListAccountBinding activeAccount,
            LinearLayout activeAccountButtons, ImageButton closeButton,
            MaterialButton logOutUnauthrorizedButton, ImageView logoImage,
            MaterialButton reloginButton, TextView unauthorizedMessage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountDialog = accountDialog;
        this.activeAccount = activeAccount;
        this.activeAccountButtons = activeAccountButtons;
        this.closeButton = closeButton;
        this.logOutUnauthrorizedButton = logOutUnauthrorizedButton;
        this.logoImage = logoImage;
        this.reloginButton = reloginButton;
        this.unauthorizedMessage = unauthorizedMessage;
    }

    /**
     * Each concrete binding supplies this setter for the viewModel layout variable.
     */
    public abstract void setViewModel(@Nullable AccountViewModel viewModel);

    /**
     * Returns the stored model with no side effects; null when none has been set.
     */
    @Nullable
    public AccountViewModel getViewModel() {
        return mViewModel;
    }

    public static DialogAccountUnauthorizedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogAccountUnauthorizedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogAccountUnauthorizedBinding>inflateInternal(inflater, cz.obrirel.auth.R.layout.dialog_account_unauthorized, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller must attach the returned root
     * itself.
     */
    public static DialogAccountUnauthorizedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogAccountUnauthorizedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DialogAccountUnauthorizedBinding>inflateInternal(inflater, cz.obrirel.auth.R.layout.dialog_account_unauthorized, null, false, component);
    }

    public static DialogAccountUnauthorizedBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogAccountUnauthorizedBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The cast assumes the view was inflated from dialog_account_unauthorized.
        return (DialogAccountUnauthorizedBinding)bind(component, view, cz.obrirel.auth.R.layout.dialog_account_unauthorized);
    }
}
