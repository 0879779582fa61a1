/*
 * Types the spinner_preferences_view_expanded layout with the same members as the collapsed
 * variant: a public right-hand TextView and bindable right and left ResStringModel values. Callers
 * inflate or bind through the static methods and then call setRight and setLeft. The getters
 * return the last stored mRight and mLeft, or null if none was set. In the expanded implementation
 * both values are observed and each is shown in its own text view.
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

public abstract class SpinnerPreferencesViewExpandedBinding extends ViewDataBinding {
  /**
   * The left-hand text view has no public field; the implementing class keeps it in the private
   * mboundView1.
   */
  @NonNull
  public final TextView rightSpinnerPreferencesView;

  /**
   * Assigned by setRight in the implementing class and read by getRight and by the bind pass.
   */
  @Bindable
  protected ResStringModel mRight;

  /**
   * Unlike the collapsed variant, the expanded implementation's setLeft registers this model and
   * its bind pass writes it to a view.
   */
  @Bindable
  protected ResStringModel mLeft;

  protected SpinnerPreferencesViewExpandedBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView rightSpinnerPreferencesView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rightSpinnerPreferencesView = rightSpinnerPreferencesView;
  }

  /**
   * The implementation registers the model in observable slot 0 and requests a rebind.
   */
  public abstract void setRight(@Nullable ResStringModel Right);

  @Nullable
  public ResStringModel getRight() {
    return mRight;
  }

  /**
   * The implementation registers the model in observable slot 1 and requests a rebind.
   */
  public abstract void setLeft(@Nullable ResStringModel Left);

  @Nullable
  public ResStringModel getLeft() {
    return mLeft;
  }

  @NonNull
  public static SpinnerPreferencesViewExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpinnerPreferencesViewExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated view joins root immediately.
    return ViewDataBinding.<SpinnerPreferencesViewExpandedBinding>inflateInternal(inflater, R.layout.spinner_preferences_view_expanded, root, attachToRoot, component);
  }

  @NonNull
  public static SpinnerPreferencesViewExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SpinnerPreferencesViewExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must attach the view.
    return ViewDataBinding.<SpinnerPreferencesViewExpandedBinding>inflateInternal(inflater, R.layout.spinner_preferences_view_expanded, null, false, component);
  }

  public static SpinnerPreferencesViewExpandedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SpinnerPreferencesViewExpandedBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes view was inflated from spinner_preferences_view_expanded.
    return (SpinnerPreferencesViewExpandedBinding)bind(component, view, R.layout.spinner_preferences_view_expanded);
  }
}
