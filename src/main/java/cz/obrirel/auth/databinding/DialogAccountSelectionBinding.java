/*
 * Gives typed access to five views of the dialog_account_selection layout, among them the accounts
 * container, the add-account row and a loading ProgressBar, plus static factories that inflate or
 * bind that layout. Overloads without a component argument fill in DataBindingUtil's default
 * component and forward to their deprecated twins, which pass the fixed layout id to
 * ViewDataBinding.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogAccountSelectionBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout accounts;
    @NonNull
    public final LinearLayout addAccount;
    @NonNull
    public final TextView dialogDescription;
    @NonNull
    public final TextView dialogTitle;
    @NonNull
    public final ProgressBar loadingIndicator;

    /**
     * _localFieldCount sizes the base class's observer slots; the five view references are final
     * and set only here.
     */
    protected DialogAccountSelectionBinding(Object _bindingComponent, View _root,
            int _localFieldCount, LinearLayout accounts, LinearLayout addAccount,
            TextView dialogDescription, TextView dialogTitle, ProgressBar loadingIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accounts = accounts;
        this.addAccount = addAccount;
        this.dialogDescription = dialogDescription;
        this.dialogTitle = dialogTitle;
        this.loadingIndicator = loadingIndicator;
    }

    /**
     * With a parent and attachToRoot true the inflated root is added to that parent; either way
     * the binding for the inflated root is returned.
     */
    public static DialogAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogAccountSelectionBinding>inflateInternal(inflater, cz.obrirel.auth.R.layout.dialog_account_selection, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent, so the caller attaches the returned root itself.
     */
    public static DialogAccountSelectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogAccountSelectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DialogAccountSelectionBinding>inflateInternal(inflater, cz.obrirel.auth.R.layout.dialog_account_selection, null, false, component);
    }

    public static DialogAccountSelectionBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogAccountSelectionBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from dialog_account_selection.
        return (DialogAccountSelectionBinding)bind(component, view, cz.obrirel.auth.R.layout.dialog_account_selection);
    }
}
