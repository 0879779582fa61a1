/*
 * Types the spinner_preferences_view_collaped layout, which exposes its right-hand TextView, and
 * adds two bindable ResStringModel values, right and left. Callers get an instance through inflate
 * or bind and then supply the models with setRight and setLeft. getRight and getLeft return the
 * values last stored in mRight and mLeft, and both are null before any set. The inflate overloads
 * without a component parameter pass DataBindingUtil's default component to the deprecated
 * overloads that take one.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.model.res.ResStringModel;

public abstract class SpinnerPreferencesViewCollapedBinding extends ViewDataBinding {
  /**
   * Only the right text view is public; in the implementing class the root LinearLayout stays in a
   * private field.
   */
  @NonNull
  public final TextView rightSpinnerPreferencesView;

  /**
   * Assigned by the implementing class's setRight and read both by getRight and by the bind pass.
   */
  @Bindable
  protected ResStringModel mRight;

  /**
   * Stored by setLeft, but the collapsed implementation's bind pass never reads it, so it only
   * comes back through getLeft.
   */
  @Bindable
  protected ResStringModel mLeft;

  protected SpinnerPreferencesViewCollapedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView rightSpinnerPreferencesView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rightSpinnerPreferencesView = rightSpinnerPreferencesView;
  }

  /**
   * In the implementing class this also observes the model and schedules a rebind.
   */
  public abstract void setRight(@Nullable ResStringModel Right);

  @Nullable
  public ResStringModel getRight() {
    return mRight;
  }

  /**
   * In SpinnerPreferencesViewCollapedBindingImpl this only stores the value and does not schedule
   * a rebind.
   */
  public abstract void setLeft(@Nullable ResStringModel Left);

  @Nullable
  public ResStringModel getLeft() {
    return mLeft;
  }

  @NonNull
  public static SpinnerPreferencesViewCollapedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpinnerPreferencesViewCollapedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root during inflation.
    return ViewDataBinding.<SpinnerPreferencesViewCollapedBinding>inflateInternal(inflater, R.layout.spinner_preferences_view_collaped, root, attachToRoot, component);
  }

  @NonNull
  public static SpinnerPreferencesViewCollapedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpinnerPreferencesViewCollapedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, with no parent layout parameters.
    return ViewDataBinding.<SpinnerPreferencesViewCollapedBinding>inflateInternal(inflater, R.layout.spinner_preferences_view_collaped, null, false, component);
  }

  public static SpinnerPreferencesViewCollapedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpinnerPreferencesViewCollapedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was inflated from spinner_preferences_view_collaped.
    return (SpinnerPreferencesViewCollapedBinding)bind(component, view, R.layout.spinner_preferences_view_collaped);
  }
}
