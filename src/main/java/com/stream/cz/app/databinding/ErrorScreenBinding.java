/*
 * Abstract binding for the error_screen layout. It exposes the animator, the retry button, the
 * root and the general and network error panels as final fields filled in by a subclass through
 * the protected constructor. All inflate and bind overloads end in ViewDataBinding.inflateInternal
 * or bind with R.layout.error_screen. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent().
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

public abstract class ErrorScreenBinding extends ViewDataBinding {
  @NonNull
  public final ViewAnimator errorAnimator;

  @NonNull
  public final Button errorRetry;

  @NonNull
  public final LinearLayout errorRoot;

  @NonNull
  public final LinearLayout generalError;

  @NonNull
  public final LinearLayout networkError;

  /**
   * _localFieldCount is the number of observable fields the subclass watches;
   * ErrorScreenBindingImpl passes 0.
   */
  protected ErrorScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewAnimator errorAnimator, Button errorRetry, LinearLayout errorRoot,
      LinearLayout generalError, LinearLayout networkError) {
    super(_bindingComponent, _root, _localFieldCount);
    this.errorAnimator = errorAnimator;
    this.errorRetry = errorRetry;
    this.errorRoot = errorRoot;
    this.generalError = generalError;
    this.networkError = networkError;
  }

  @NonNull
  public static ErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated tree is added to root. With false, root only supplies
    // layout parameters.
    return ViewDataBinding.<ErrorScreenBinding>inflateInternal(inflater, R.layout.error_screen, root, attachToRoot, component);
  }

  @NonNull
  public static ErrorScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ErrorScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root view is detached and uses default layout
    // parameters.
    return ViewDataBinding.<ErrorScreenBinding>inflateInternal(inflater, R.layout.error_screen, null, false, component);
  }

  public static ErrorScreenBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ErrorScreenBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an inflated error_screen layout.
    return (ErrorScreenBinding)bind(component, view, R.layout.error_screen);
  }
}
