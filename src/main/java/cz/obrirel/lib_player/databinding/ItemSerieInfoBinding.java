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
 * Binding for the item_serie_info layout: the serie info item at the head of a season list. Obtain
 * it through inflate or bind, not the constructor.
 */
public abstract class ItemSerieInfoBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.ImageView image;

  /**
   * This constructor is not meant to be called from component objects.
   * It is meant for compiled binding objects to be created by LayoutInflater, etc.
   */
  protected ItemSerieInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }

  @NonNull
  public static ItemSerieInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSerieInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on R.layout.item_serie_info being generated as this binding type.
    return (ItemSerieInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_serie_info, root, attachToRoot, component);
  }

  @NonNull
  public static ItemSerieInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSerieInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout params on the layout's root element are not applied.
    return (ItemSerieInfoBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_serie_info, null, false, component);
  }

  public static ItemSerieInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemSerieInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding generated for item_serie_info; the view must be that layout's root.
    return (ItemSerieInfoBinding)bind(component, view, R.layout.item_serie_info);
  }
}
