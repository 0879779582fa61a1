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
 * Binding for the layout_now layout: the now page of the info overlay. Obtain it through inflate or
 * bind, not the constructor.
 */
public abstract class LayoutNowBinding extends ViewDataBinding {

  /**
   * This constructor is not meant to be called from component objects.
   * It is meant for compiled binding objects to be created by LayoutInflater, etc.
   */
  protected LayoutNowBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on R.layout.layout_now being generated as this binding type.
    return (LayoutNowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_now, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout params on the layout's root element are not applied.
    return (LayoutNowBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_now, null, false, component);
  }

  public static LayoutNowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNowBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding generated for layout_now; the view must be that layout's root.
    return (LayoutNowBinding)bind(component, view, R.layout.layout_now);
  }
}
