/*
 * Gives typed access to the views of the error layout. The inflate and bind helpers turn a layout
 * or an existing view into an ErrorBinding, whose fields ErrorBindingImpl fills once through the
 * constructor.
 */
package cz.obrirel.lib_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.lib_player.R;

/**
 * Binding for the error layout: one final field per view with an id.
 */
public abstract class ErrorBinding extends ViewDataBinding {

  /**
   * The layout's root view, passed in from slot 0 of the mapped views.
   */
  @NonNull
  public final LinearLayout error;

  @NonNull
  public final TextView retry;

  @NonNull
  public final TextView text;

  protected ErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout error, TextView retry, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.error = error;
    this.retry = retry;
    this.text = text;
  }

  @NonNull
  public static ErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil holds globally, and null when none was
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only because R.layout.error maps to this binding type; attachToRoot
    // decides whether the root is added to the given parent.
    return (ErrorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.error, root, attachToRoot, component);
  }

  @NonNull
  public static ErrorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root's layout params from the XML are dropped and the view is left
    // unattached.
    return (ErrorBinding)ViewDataBinding.inflateInternal(inflater, R.layout.error, null, false, component);
  }

  public static ErrorBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ErrorBinding bind(@NonNull View view, @Nullable Object component) {
    // The view is expected to be the root of an inflated error layout.
    return (ErrorBinding)bind(component, view, R.layout.error);
  }
}
