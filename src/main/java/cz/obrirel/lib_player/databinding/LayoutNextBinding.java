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
 * Binding for the layout_next layout: the next (seasons) page of the info overlay. Obtain it
 * through inflate or bind, not the constructor.
 */
public abstract class LayoutNextBinding extends ViewDataBinding {

  @NonNull
  public final androidx.viewpager.widget.ViewPager pager;

  /**
   * This constructor is not meant to be called from component objects.
   * It is meant for compiled binding objects to be created by LayoutInflater, etc.
   */
  protected LayoutNextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.viewpager.widget.ViewPager pager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pager = pager;
  }

  @NonNull
  public static LayoutNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on R.layout.layout_next being generated as this binding type.
    return (LayoutNextBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_next, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout params on the layout's root element are not applied.
    return (LayoutNextBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_next, null, false, component);
  }

  public static LayoutNextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNextBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding generated for layout_next; the view must be that layout's root.
    return (LayoutNextBinding)bind(component, view, R.layout.layout_next);
  }
}
