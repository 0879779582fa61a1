/*
 * Holds typed references to the image and text views of R.layout.subscribe_layout and offers
 * static factories that either inflate that layout or attach to a view that is already inflated.
 * The overloads without a component argument fetch DataBindingUtil's default component and
 * delegate to the deprecated overloads. Those pass the layout id to ViewDataBinding's
 * inflateInternal or bind, and the result is cast to this type.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

public abstract class SubscribeLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView subsImage;

  @NonNull
  public final TextView subsText;

  /**
   * Stores the views the subclass has already located in final fields, so callers read them
   * directly instead of searching the view tree; _localFieldCount goes to the base class
   * unchanged.
   */
  protected SubscribeLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView subsImage, TextView subsText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.subsImage = subsImage;
    this.subsText = subsText;
  }

  @NonNull
  public static SubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<SubscribeLayoutBinding>inflateInternal(inflater, R.layout.subscribe_layout, root, attachToRoot, component);
  }

  @NonNull
  public static SubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SubscribeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<SubscribeLayoutBinding>inflateInternal(inflater, R.layout.subscribe_layout, null, false, component);
  }

  public static SubscribeLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SubscribeLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The base bind returns the binding for this layout id, and the cast narrows it to this type.
    return (SubscribeLayoutBinding)bind(component, view, R.layout.subscribe_layout);
  }
}
