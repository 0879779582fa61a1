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
 * Binding for the layout_next_page layout: one season page of the next page. Obtain it through
 * inflate or bind, not the constructor.
 */
public abstract class LayoutNextPageBinding extends ViewDataBinding {

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  /**
   * This constructor is not meant to be called from component objects.
   * It is meant for compiled binding objects to be created by LayoutInflater, etc.
   */
  protected LayoutNextPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recycler = recycler;
  }

  @NonNull
  public static LayoutNextPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNextPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on R.layout.layout_next_page being generated as this binding type.
    return (LayoutNextPageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_next_page, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutNextPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutNextPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout params on the layout's root element are not applied.
    return (LayoutNextPageBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_next_page, null, false, component);
  }

  public static LayoutNextPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutNextPageBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding generated for layout_next_page; the view must be that layout's root.
    return (LayoutNextPageBinding)bind(component, view, R.layout.layout_next_page);
  }
}
