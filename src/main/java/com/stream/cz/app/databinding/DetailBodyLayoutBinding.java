/*
 * Base binding for R.layout.detail_body_layout. It exposes no views and no variables, so the type
 * is useful only for its static factories. The inflate overloads go through
 * ViewDataBinding.inflateInternal with the layout id, and the bind overloads go through
 * ViewDataBinding.bind. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

/**
 * Binding for R.layout.detail_body_layout. It has no view fields and no variables.
 */
public abstract class DetailBodyLayoutBinding extends ViewDataBinding {
  /**
   * The local field count comes from the subclass. The Impl passes 0 because it observes nothing.
   */
  protected DetailBodyLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static DetailBodyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailBodyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true, inflation adds the root to the given parent.
    return ViewDataBinding.<DetailBodyLayoutBinding>inflateInternal(inflater, R.layout.detail_body_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DetailBodyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailBodyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DetailBodyLayoutBinding>inflateInternal(inflater, R.layout.detail_body_layout, null, false, component);
  }

  public static DetailBodyLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DetailBodyLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds when the mapper's binding for this layout id is of this type.
    return (DetailBodyLayoutBinding)bind(component, view, R.layout.detail_body_layout);
  }
}
