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

/**
 * Base binding for r_label_view_holder: two text views driven by two ResStringModel values, item
 * and ritem.
 */
public abstract class RLabelViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView rLabelText;

  @Bindable
  protected ResStringModel mItem;

  @Bindable
  protected ResStringModel mRitem;

  /**
   * _localFieldCount is the number of observable slots the subclass registers; the implementation
   * passes 2, one per model.
   */
  protected RLabelViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelText, TextView rLabelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelText = labelText;
    this.rLabelText = rLabelText;
  }

  /**
   * The implementation registers the model for change callbacks before storing it, so a null
   * argument also detaches the previous one.
   */
  public abstract void setItem(@Nullable ResStringModel item);

  @Nullable
  public ResStringModel getItem() {
    return mItem;
  }

  public abstract void setRitem(@Nullable ResStringModel ritem);

  @Nullable
  public ResStringModel getRitem() {
    return mRitem;
  }

  @NonNull
  public static RLabelViewHolderBinding inflate(@NonNull LayoutInflater inflater,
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
  public static RLabelViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<RLabelViewHolderBinding>inflateInternal(inflater, R.layout.r_label_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static RLabelViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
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
  public static RLabelViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller must add the view to a container.
    return ViewDataBinding.<RLabelViewHolderBinding>inflateInternal(inflater, R.layout.r_label_view_holder, null, false, component);
  }

  public static RLabelViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent to avoid causing linking error to apps with Data Binding disabled.
   * If you are using this method in your code, you can continue to call it by
   * passing an instance of type DataBindingComponent.
   */
  @Deprecated
  public static RLabelViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of r_label_view_holder.
    return (RLabelViewHolderBinding)bind(component, view, R.layout.r_label_view_holder);
  }
}
