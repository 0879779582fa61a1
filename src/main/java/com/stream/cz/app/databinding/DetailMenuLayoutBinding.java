/*
 * Base binding type for the detail_menu layout. Static factories inflate that layout or bind an
 * already inflated view, returning the concrete binding that the data binding library picks. It
 * declares no view fields or variables, so callers reach only the root.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

public abstract class DetailMenuLayoutBinding extends ViewDataBinding {
  /**
   * The local field count is the number of observed fields the subclass registers.
   */
  protected DetailMenuLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DetailMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DetailMenuLayoutBinding>inflateInternal(inflater, R.layout.detail_menu_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DetailMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the view is inflated unattached and layout params from a parent are
    // not applied.
    return ViewDataBinding.<DetailMenuLayoutBinding>inflateInternal(inflater, R.layout.detail_menu_layout, null, false, component);
  }

  public static DetailMenuLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DetailMenuLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Ties an existing view to this layout's binding. The cast assumes the view was inflated from
    // detail_menu_layout.
    return (DetailMenuLayoutBinding)bind(component, view, R.layout.detail_menu_layout);
  }
}
