/*
 * Types the shimmer_view_holder layout, which has a ShimmerFrameLayout root holding a FrameLayout
 * container, and adds one bindable value, a ResLayoutModel item. Callers inflate or bind through
 * the static methods and then pass a model to setItem. ShimmerViewHolderBindingImpl stores it in
 * mItem and later fills the container from it. getItem returns whatever was last stored.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.stream.cz.app.R;
import com.stream.cz.app.model.res.ResLayoutModel;

public abstract class ShimmerViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout containerShimmerHolder;

  /**
   * In the implementing class this is the root view (binding index 0), and containerShimmerHolder
   * is its child (index 1).
   */
  @NonNull
  public final ShimmerFrameLayout rootShimmerHolder;

  /**
   * Protected so the implementing class can assign it in setItem; it stays null until an item is
   * set.
   */
  @Bindable
  protected ResLayoutModel mItem;

  protected ShimmerViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout containerShimmerHolder, ShimmerFrameLayout rootShimmerHolder) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerShimmerHolder = containerShimmerHolder;
    this.rootShimmerHolder = rootShimmerHolder;
  }

  /**
   * In ShimmerViewHolderBindingImpl this also watches the model for changes and schedules a
   * rebind.
   */
  public abstract void setItem(@Nullable ResLayoutModel Item);

  @Nullable
  public ResLayoutModel getItem() {
    return mItem;
  }

  @NonNull
  public static ShimmerViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShimmerViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Every inflate overload ends here with the shimmer_view_holder layout id, so the returned
    // object is always bound to that layout.
    return ViewDataBinding.<ShimmerViewHolderBinding>inflateInternal(inflater, R.layout.shimmer_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static ShimmerViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ShimmerViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ShimmerViewHolderBinding>inflateInternal(inflater, R.layout.shimmer_view_holder, null, false, component);
  }

  public static ShimmerViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ShimmerViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from shimmer_view_holder.
    return (ShimmerViewHolderBinding)bind(component, view, R.layout.shimmer_view_holder);
  }
}
