/*
 * Holds the icon and label views of a list_account_action row and the ActionViewModel shown in
 * them. The concrete subclass implements setViewModel and writes the model into the views.
 * getViewModel returns the last model set, or null before any is set. The factories pass
 * R.layout.list_account_action to the data binding runtime, using the default component unless one
 * is given.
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
import cz.obrirel.auth.app.accountdialog.viewmodel.ActionViewModel;

/**
 * Binding for R.layout.list_account_action: one custom action row (icon and label).
 */
public abstract class ListAccountActionBinding extends ViewDataBinding {
  @NonNull
  public final ImageView actionIcon;

  @NonNull
  public final TextView actionLabel;

  @Bindable
  protected ActionViewModel mViewModel;

  protected ListAccountActionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView actionIcon, TextView actionLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.actionIcon = actionIcon;
    this.actionLabel = actionLabel;
  }

  /**
   * The subclass stores the model and schedules a rebind instead of updating the views at once.
   */
  public abstract void setViewModel(@Nullable ActionViewModel viewModel);

  @Nullable
  public ActionViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ListAccountActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAccountActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ListAccountActionBinding>inflateInternal(inflater, R.layout.list_account_action, root, attachToRoot, component);
  }

  @NonNull
  public static ListAccountActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ListAccountActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the root's layout params are not resolved
    // against a parent.
    return ViewDataBinding.<ListAccountActionBinding>inflateInternal(inflater, R.layout.list_account_action, null, false, component);
  }

  public static ListAccountActionBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ListAccountActionBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated list_account_action layout.
    return (ListAccountActionBinding)bind(component, view, R.layout.list_account_action);
  }
}
