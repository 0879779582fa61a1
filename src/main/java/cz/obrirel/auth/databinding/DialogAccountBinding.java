/*
 * A data-binding class for the dialog_account layout: it holds final references to the dialog's
 * views and the AccountDialogViewModel the layout reads from. Instances come only from the static
 * inflate and bind methods, which pass R.layout.dialog_account to ViewDataBinding. The object they
 * return is a concrete subclass that implements setViewModel. activeAccount is a nested
 * ListAccountBinding rather than a plain view.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import cz.obrirel.auth.R;
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel;

public abstract class DialogAccountBinding extends ViewDataBinding {
  @NonNull
  public final ScrollView accountDialog;

  @NonNull
  public final View accountListDivider;

  @NonNull
  public final ListAccountBinding activeAccount;

  @NonNull
  public final LinearLayout activeAccountButtons;

  @NonNull
  public final LinearLayout addAccount;

  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout customAccountActions;

  @NonNull
  public final MaterialButton logOutButton;

  @NonNull
  public final MaterialButton logOutUnauthrorizedButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final LinearLayout otherAccounts;

  @NonNull
  public final MaterialButton reloginButton;

  @NonNull
  public final TextView unauthorizedMessage;

  @Bindable
  protected AccountDialogViewModel mViewModel;

  /**
   * This only stores the given views. _bindingComponent, _root and _localFieldCount go unchanged
   * to ViewDataBinding.
   */
  protected DialogAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ScrollView accountDialog, View accountListDivider, ListAccountBinding activeAccount,
      LinearLayout activeAccountButtons, LinearLayout addAccount, ImageButton closeButton,
      LinearLayout customAccountActions, MaterialButton logOutButton,
      MaterialButton logOutUnauthrorizedButton, ImageView logoImage, LinearLayout otherAccounts,
      MaterialButton reloginButton, TextView unauthorizedMessage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountDialog = accountDialog;
    this.accountListDivider = accountListDivider;
    this.activeAccount = activeAccount;
    this.activeAccountButtons = activeAccountButtons;
    this.addAccount = addAccount;
    this.closeButton = closeButton;
    this.customAccountActions = customAccountActions;
    this.logOutButton = logOutButton;
    this.logOutUnauthrorizedButton = logOutUnauthrorizedButton;
    this.logoImage = logoImage;
    this.otherAccounts = otherAccounts;
    this.reloginButton = reloginButton;
    this.unauthorizedMessage = unauthorizedMessage;
  }

  /**
   * Accepts null, as its annotation states. A concrete subclass supplies the body.
   */
  public abstract void setViewModel(@Nullable AccountDialogViewModel viewModel);

  @Nullable
  public AccountDialogViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses DataBindingUtil's default component. With attachToRoot true, the inflated layout is added
   * to root.
   */
  @NonNull
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id ties this binding to dialog_account, and inflateInternal both inflates the
    // layout and creates the binding.
    return ViewDataBinding.<DialogAccountBinding>inflateInternal(inflater, R.layout.dialog_account, root, attachToRoot, component);
  }

  @NonNull
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the XML root's layout parameters are not applied until the
    // view is added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogAccountBinding>inflateInternal(inflater, R.layout.dialog_account, null, false, component);
  }

  public static DialogAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view that is already inflated. The cast depends on that view having come from
    // dialog_account.
    return (DialogAccountBinding)bind(component, view, R.layout.dialog_account);
  }
}
