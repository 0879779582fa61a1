/*
 * Exposes typed references to the views of the settings_quality layout and static factories that
 * either inflate that layout or attach to a view tree that already exists. The overloads without a
 * component argument fill in DataBindingUtil's default component and then delegate to the
 * overloads that take one. Those call ViewDataBinding.inflateInternal or bind with
 * R.layout.settings_quality and cast the result to this type. The view fields are final and are
 * set once in the constructor, which a subclass such as SettingsQualityBindingImpl calls with the
 * views it has found.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;

import cz.obrirel.lib_player.R;

public abstract class SettingsQualityBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView check;

  @NonNull
  public final ImageView close;

  @NonNull
  public final FlexboxLayout flexbox;

  @NonNull
  public final LinearLayout saveInfo;

  @NonNull
  public final TextView settingsLabel;

  @NonNull
  public final LinearLayout settingsRoot;

  /**
   * The view references are final, so a binding always points at the views it was constructed
   * with; _localFieldCount is passed unchanged to ViewDataBinding.
   */
  protected SettingsQualityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView check, ImageView close, FlexboxLayout flexbox, LinearLayout saveInfo,
      TextView settingsLabel, LinearLayout settingsRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.check = check;
    this.close = close;
    this.flexbox = flexbox;
    this.saveInfo = saveInfo;
    this.settingsLabel = settingsLabel;
    this.settingsRoot = settingsRoot;
  }

  @NonNull
  public static SettingsQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the component overload with DataBindingUtil's default component, which may be
    // null if none has been set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters and the caller must add the view.
    return (SettingsQualityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_quality, root, attachToRoot, component);
  }

  @NonNull
  public static SettingsQualityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SettingsQualityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false attach flag return a detached view tree with no parent layout
    // parameters.
    return (SettingsQualityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.settings_quality, null, false, component);
  }

  public static SettingsQualityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingsQualityBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated view instead of inflating; the layout id tells ViewDataBinding
    // which layout the view must belong to.
    return (SettingsQualityBinding)bind(component, view, R.layout.settings_quality);
  }
}
