package cz.obrirel.lib_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.lib_player.R;

/**
 * Binding for the layout_miniplayer_info layout: the mini player info strip. Obtain it through
 * inflate or bind, not the constructor.
 */
public abstract class LayoutMiniplayerInfoBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.TextView title;

  @NonNull
  public final android.widget.TextView subtitle;

  @NonNull
  public final android.widget.TextView skipAd;

  /**
   * This constructor is not meant to be called from component objects.
   * It is meant for compiled binding objects to be created by LayoutInflater, etc.
   */
  protected LayoutMiniplayerInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.TextView title,
      android.widget.TextView subtitle,
      android.widget.TextView skipAd) {
    super(_bindingComponent, _root, _localFieldCount);
    this.title = title;
    this.subtitle = subtitle;
    this.skipAd = skipAd;
  }

  @NonNull
  public static LayoutMiniplayerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMiniplayerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on R.layout.layout_miniplayer_info being generated as this binding type.
    return (LayoutMiniplayerInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_miniplayer_info, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutMiniplayerInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMiniplayerInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout params on the layout's root element are not applied.
    return (LayoutMiniplayerInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_miniplayer_info, null, false, component);
  }

  public static LayoutMiniplayerInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMiniplayerInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding generated for layout_miniplayer_info; the view must be that layout's root.
    return (LayoutMiniplayerInfoBinding)bind(component, view, R.layout.layout_miniplayer_info);
  }
}
