/*
 * Typed binding for the view_holder_horizontal_recycler layout. It exposes the layout's
 * RecyclerView and a bindable adapter variable. Every inflate and bind overload ends in
 * ViewDataBinding's inflateInternal or bind with this layout id, and uses DataBindingUtil's
 * default component when the caller passes none. The subclass implements setAdapter, which stores
 * the adapter and schedules a rebind, and getAdapter reads the stored value back.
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
import androidx.recyclerview.widget.RecyclerView;

import com.stream.cz.app.R;

public abstract class ViewHolderHorizontalRecyclerBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView viewHolderHorizontalRecycler;

  /**
   * Holds the last adapter passed to setAdapter and may be null. The subclass reads it during
   * executeBindings to apply it to the RecyclerView.
   */
  @Bindable
  protected RecyclerView.Adapter mAdapter;

  /**
   * The subclass resolves the RecyclerView from the mapped views and passes it in.
   * _localFieldCount is the number of observed slots the base class allocates, and it is 0 for
   * this layout.
   */
  protected ViewHolderHorizontalRecyclerBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView viewHolderHorizontalRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewHolderHorizontalRecycler = viewHolderHorizontalRecycler;
  }

  public abstract void setAdapter(@Nullable RecyclerView.Adapter adapter);

  @Nullable
  public RecyclerView.Adapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static ViewHolderHorizontalRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // LayoutInflater rules apply: with attachToRoot true the inflated view is added to root, and
    // with false root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderHorizontalRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderHorizontalRecyclerBinding>inflateInternal(inflater, R.layout.view_holder_horizontal_recycler, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHolderHorizontalRecyclerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderHorizontalRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the returned view is detached and has no parent layout parameters.
    return ViewDataBinding.<ViewHolderHorizontalRecyclerBinding>inflateInternal(inflater, R.layout.view_holder_horizontal_recycler, null, false, component);
  }

  public static ViewHolderHorizontalRecyclerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderHorizontalRecyclerBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Wraps a view of this layout that is already inflated instead of inflating a new one. The
    // cast narrows the general ViewDataBinding that the base bind returns.
    return (ViewHolderHorizontalRecyclerBinding)bind(component, view, R.layout.view_holder_horizontal_recycler);
  }
}
