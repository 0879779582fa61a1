/*
 * Gives typed access to the five id-carrying views of the settings_main layout: a close image, the
 * quality and subtitle groups and their texts. Each inflate and bind factory goes through
 * ViewDataBinding with R.layout.settings_main and casts the result to this type.
 * SettingsMainBindingImpl is the subclass whose constructor fills the final fields from the mapped
 * views. The overloads without a component pass DataBindingUtil's default component.
 */
package cz.obrirel.lib_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.lib_player.R;

/**
 * Binding for the settings_main layout: one final field per view with an id.
 */
public abstract class SettingsMainBinding extends ViewDataBinding {

  @NonNull
  public final ImageView close;

  @NonNull
  public final LinearLayout qualityGroup;

  @NonNull
  public final TextView qualityText;

  @NonNull
  public final LinearLayout subtitleGroup;

  @NonNull
  public final TextView subtitleText;

  /**
   * The views arrive already found and cast by the subclass; _localFieldCount is the number of
   * observable fields the binding tracks, which SettingsMainBindingImpl passes as 0.
   */
  protected SettingsMainBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView close, LinearLayout qualityGroup, TextView qualityText, LinearLayout subtitleGroup, TextView subtitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.qualityGroup = qualityGroup;
    this.qualityText = qualityText;
    this.subtitleGroup = subtitleGroup;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public static SettingsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout params and may be null.
    return (SettingsMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_main, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsMainBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given and nothing is attached, so the new root gets no layout params from a
    // parent.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return (SettingsMainBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_main, null, false, component);
  }

  /**
   * The view must be the root of an inflated settings_main layout, because that layout id is what
   * the lookup checks against.
   */
  public static SettingsMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsMainBinding bind(@NonNull View view, @Nullable Object component) {
    return (SettingsMainBinding)bind(component, view, R.layout.settings_main);
  }
}
