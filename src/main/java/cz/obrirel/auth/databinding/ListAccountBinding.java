/*
 * Holds the account name, user name, open-profile icon and included avatar binding of one
 * list_account row, plus three bindable inputs. The model supplies the account data, while
 * withDivider and withOpenProfileIcon are plain booleans set by the host.
 * DialogAccountUnauthorizedBindingImpl, for example, turns both off and enables the row root from
 * the model's isAuthorized flow. The concrete subclass implements the three setters; the getters
 * only return the last value set.
 */
package cz.obrirel.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.auth.R;
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel;

/**
 * Binding for R.layout.list_account: one account row with its avatar widget included.
 */
public abstract class ListAccountBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountName;

  @NonNull
  public final ImageView openProfileIcon;

  /**
   * The avatar is an included layout, so it arrives as its own binding rather than as a view.
   */
  @NonNull
  public final WidgetUserAvatarBinding userAvatar;

  @NonNull
  public final TextView userName;

  @Bindable
  protected AccountViewModel mViewModel;

  /**
   * Both flags are false until a setter runs, so a host that never sets them gets the false state.
   */
  @Bindable
  protected boolean mWithDivider;

  @Bindable
  protected boolean mWithOpenProfileIcon;

  protected ListAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accountName, ImageView openProfileIcon, WidgetUserAvatarBinding userAvatar,
      TextView userName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.accountName = accountName;
    this.openProfileIcon = openProfileIcon;
    this.userAvatar = userAvatar;
    this.userName = userName;
  }

  /**
   * The subclass stores the model and schedules a rebind instead of updating the views at once.
   */
  public abstract void setViewModel(@Nullable AccountViewModel viewModel);

  @Nullable
  public AccountViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setWithDivider(boolean withDivider);

  public boolean getWithDivider() {
    return mWithDivider;
  }

  public abstract void setWithOpenProfileIcon(boolean withOpenProfileIcon);

  public boolean getWithOpenProfileIcon() {
    return mWithOpenProfileIcon;
  }

  @NonNull
  public static ListAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListAccountBinding>inflateInternal(inflater, R.layout.list_account, root, attachToRoot, component);
  }

  @NonNull
  public static ListAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root's layout params are not resolved
    // against a parent.
    return ViewDataBinding.<ListAccountBinding>inflateInternal(inflater, R.layout.list_account, null, false, component);
  }

  public static ListAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListAccountBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated list_account layout.
    return (ListAccountBinding)bind(component, view, R.layout.list_account);
  }
}
