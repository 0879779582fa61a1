package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.model.res.ResImgStringModel;

/**
 * Base binding for route_personal_holder: an icon, a label and a divider, driven by one
 * ResImgStringModel.
 */
public abstract class RoutePersonalHolderBinding extends ViewDataBinding {
  @NonNull
  public final View dividerPersonal;

  @NonNull
  public final ImageView imgPersonal;

  @NonNull
  public final TextView labelPersonal;

  @Bindable
  protected ResImgStringModel mItem;

  /**
   * dividerPersonal has no expression and is only held as a reference; the implementation passes
   * _localFieldCount 1, for the item.
   */
  protected RoutePersonalHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View dividerPersonal, ImageView imgPersonal, TextView labelPersonal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerPersonal = dividerPersonal;
    this.imgPersonal = imgPersonal;
    this.labelPersonal = labelPersonal;
  }

  public abstract void setItem(@Nullable ResImgStringModel item);

  @Nullable
  public ResImgStringModel getItem() {
    return mItem;
  }

  @NonNull
  public static RoutePersonalHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component; an explicit one can only go through the deprecated
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing linking error to apps with Data Binding disabled.
   * If you are using this method in your code, you can continue to call it by
   * passing an instance of type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RoutePersonalHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RoutePersonalHolderBinding>inflateInternal(inflater, R.layout.route_personal_holder, root, attachToRoot, component);
  }

  @NonNull
  public static RoutePersonalHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing linking error to apps with Data Binding disabled.
   * If you are using this method in your code, you can continue to call it by
   * passing an instance of type DataBindingComponent.
   */
  @Deprecated
  @NonNull
  public static RoutePersonalHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller must add the view to a container.
    return ViewDataBinding.<RoutePersonalHolderBinding>inflateInternal(inflater, R.layout.route_personal_holder, null, false, component);
  }

  public static RoutePersonalHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing linking error to apps with Data Binding disabled.
   * If you are using this method in your code, you can continue to call it by
   * passing an instance of type DataBindingComponent.
   */
  @Deprecated
  public static RoutePersonalHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of route_personal_holder.
    return (RoutePersonalHolderBinding)bind(component, view, R.layout.route_personal_holder);
  }
}
