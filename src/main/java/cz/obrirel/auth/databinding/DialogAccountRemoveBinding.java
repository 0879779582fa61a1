/*
 * Gives typed access to the three views of the dialog_account_remove layout, plus static factories
 * that inflate or bind that layout and return this type. Each overload without a component
 * argument supplies DataBindingUtil's default component and delegates to its deprecated twin,
 * which passes the fixed layout id to ViewDataBinding.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class DialogAccountRemoveBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout appsWithAccount;
    @NonNull
    public final TextView dialogDescription;
    @NonNull
    public final TextView dialogTitle;

    /**
     * _localFieldCount sizes the base class's observer slots; the three view references are final
     * and set only here.
     */
    protected DialogAccountRemoveBinding(Object _bindingComponent, View _root, int _localFieldCount,
        LinearLayout appsWithAccount, TextView dialogDescription, TextView dialogTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appsWithAccount = appsWithAccount;
        this.dialogDescription = dialogDescription;
        this.dialogTitle = dialogTitle;
    }

    public static DialogAccountRemoveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogAccountRemoveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogAccountRemoveBinding>inflateInternal(inflater, cz.obrirel.auth.R.layout.dialog_account_remove, root, attachToRoot, component);
    }

    /**
     * Inflates with no parent and attachToRoot false, so the caller must add the returned root to
     * a view hierarchy itself.
     */
    public static DialogAccountRemoveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogAccountRemoveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        return ViewDataBinding.<DialogAccountRemoveBinding>inflateInternal(inflater, cz.obrirel.auth.R.layout.dialog_account_remove, null, false, component);
    }

    public static DialogAccountRemoveBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static DialogAccountRemoveBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view was inflated from dialog_account_remove.
        return (DialogAccountRemoveBinding)bind(component, view, cz.obrirel.auth.R.layout.dialog_account_remove);
    }
}
