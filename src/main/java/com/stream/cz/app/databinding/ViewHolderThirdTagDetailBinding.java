/*
 * Typed binding for the view_holder_third_tag_detail layout. It exposes three nested
 * navigation-ball bindings and a bindable item of type OriginModels. The inflate and bind
 * factories all route to ViewDataBinding's inflateInternal or bind with this layout id, using
 * DataBindingUtil's default component when none is passed. The subclass implements setItem, and
 * getItem returns the stored field.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.model.be.OriginModels;

public abstract class ViewHolderThirdTagDetailBinding extends ViewDataBinding {
  /**
   * The three fields are separate child bindings of the same widget_navigation_ball layout. The
   * subclass fills them from mapped slots 2, 3 and 4, in that order.
   */
  @NonNull
  public final WidgetNavigationBallBinding viewHolderSimilar0;

  @NonNull
  public final WidgetNavigationBallBinding viewHolderSimilar1;

  @NonNull
  public final WidgetNavigationBallBinding viewHolderSimilar2;

  /**
   * Holds the last item given to setItem and may be null.
   */
  @Bindable
  protected OriginModels mItem;

  /**
   * The subclass passes 4 for _localFieldCount: one observed slot for the item and one for each of
   * the three included widgets.
   */
  protected ViewHolderThirdTagDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, WidgetNavigationBallBinding viewHolderSimilar0,
      WidgetNavigationBallBinding viewHolderSimilar1, WidgetNavigationBallBinding viewHolderSimilar2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewHolderSimilar0 = viewHolderSimilar0;
    this.viewHolderSimilar1 = viewHolderSimilar1;
    this.viewHolderSimilar2 = viewHolderSimilar2;
  }

  public abstract void setItem(@Nullable OriginModels item);

  @Nullable
  public OriginModels getItem() {
    return mItem;
  }

  @NonNull
  public static ViewHolderThirdTagDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view is added to root. Otherwise root only supplies layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderThirdTagDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderThirdTagDetailBinding>inflateInternal(inflater, R.layout.view_holder_third_tag_detail, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHolderThirdTagDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderThirdTagDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the returned view is detached and has no parent layout parameters.
    return ViewDataBinding.<ViewHolderThirdTagDetailBinding>inflateInternal(inflater, R.layout.view_holder_third_tag_detail, null, false, component);
  }

  public static ViewHolderThirdTagDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderThirdTagDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view of this layout that already exists. The cast narrows the base return type.
    return (ViewHolderThirdTagDetailBinding)bind(component, view, R.layout.view_holder_third_tag_detail);
  }
}
