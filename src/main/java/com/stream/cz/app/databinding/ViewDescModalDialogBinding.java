/*
 * Abstract binding for the view_desc_modal_dialog layout; it exposes the layout's single text view
 * as descText and has no bindable variables. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with this layout id, and uses the default
 * DataBindingComponent when the caller passes none.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

public abstract class ViewDescModalDialogBinding extends ViewDataBinding {
  @NonNull
  public final TextView descText;

  protected ViewDescModalDialogBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView descText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.descText = descText;
  }

  @NonNull
  public static ViewDescModalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root; the default component comes
    // from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewDescModalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewDescModalDialogBinding>inflateInternal(inflater, R.layout.view_desc_modal_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static ViewDescModalDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated detached, as the null root and false flag in the
    // overload below show.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewDescModalDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This overload passes an explicit component, unlike the non-deprecated ones.
    return ViewDataBinding.<ViewDescModalDialogBinding>inflateInternal(inflater, R.layout.view_desc_modal_dialog, null, false, component);
  }

  public static ViewDescModalDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewDescModalDialogBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding that the library builds for this layout id to this type.
    return (ViewDescModalDialogBinding)bind(component, view, R.layout.view_desc_modal_dialog);
  }
}
