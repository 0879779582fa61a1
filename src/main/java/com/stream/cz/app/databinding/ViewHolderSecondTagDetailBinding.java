/*
 * Typed binding for the view_holder_second_tag_detail layout. It exposes the layout's perex
 * TextView and a bindable item of type TagDetailHeaderViewmodel. All inflate and bind overloads
 * route to ViewDataBinding's inflateInternal or bind with this layout id, and fill in
 * DataBindingUtil's default component when none is given. The subclass implements setItem, and
 * getItem returns whatever was stored last.
 */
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
import com.stream.cz.app.viewmodel.view2.TagDetailHeaderViewmodel;

public abstract class ViewHolderSecondTagDetailBinding extends ViewDataBinding {
  @NonNull
  public final TextView textPerex;

  /**
   * Holds the last value given to setItem and may be null. The subclass stores it without touching
   * any view.
   */
  @Bindable
  protected TagDetailHeaderViewmodel mItem;

  /**
   * The subclass resolves textPerex from the mapped views before this constructor runs. The field
   * is final, so it always points at that one TextView.
   */
  protected ViewHolderSecondTagDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, TextView textPerex) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textPerex = textPerex;
  }

  public abstract void setItem(@Nullable TagDetailHeaderViewmodel item);

  @Nullable
  public TagDetailHeaderViewmodel getItem() {
    return mItem;
  }

  @NonNull
  public static ViewHolderSecondTagDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root. With false, root only provides layout
    // parameters for the inflated view.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderSecondTagDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderSecondTagDetailBinding>inflateInternal(inflater, R.layout.view_holder_second_tag_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHolderSecondTagDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderSecondTagDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned root view is detached and carries no parent layout parameters.
    return ViewDataBinding.<ViewHolderSecondTagDetailBinding>inflateInternal(inflater, R.layout.view_holder_second_tag_detail, null, false, component);
  }

  public static ViewHolderSecondTagDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderSecondTagDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view of this layout that already exists instead of inflating one. The cast narrows
    // the base return type.
    return (ViewHolderSecondTagDetailBinding)bind(component, view, R.layout.view_holder_second_tag_detail);
  }
}
