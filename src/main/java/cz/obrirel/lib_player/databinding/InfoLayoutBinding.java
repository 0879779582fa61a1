package cz.obrirel.lib_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cz.obrirel.lib_player.R;

/**
 * Binding for the info_layout layout, the info overlay in controls, whose only mapped view is its ViewPager. Obtain it
 * through inflate or bind, not the constructor.
 */
public abstract class InfoLayoutBinding extends ViewDataBinding {

  @NonNull
  public final ViewPager pager;

  /**
   * This constructor is not meant to be called from component objects.
   * It is meant for compiled binding objects to be created by LayoutInflater, etc.
   */
  protected InfoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
  }

  @NonNull
  public static InfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on R.layout.info_layout being generated as this binding type.
    return (InfoLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.info_layout, root, attachToRoot, component);
  }

  @NonNull
  public static InfoLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static InfoLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout params on the layout's root element are not applied.
    return (InfoLayoutBinding)ViewDataBinding.inflateInternal(inflater, R.layout.info_layout, null, false, component);
  }

  public static InfoLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static InfoLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding generated for info_layout; the view must be that layout's root.
    return (InfoLayoutBinding)bind(component, view, R.layout.info_layout);
  }
}
