/*
 * Binds the search_dropdown_item layout to a typed object that exposes its FrameLayout and its
 * TextView, through the Android data binding library. Callers either inflate a fresh item view
 * with inflate or wrap an existing view with bind. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated ones, and both inflate paths end in
 * inflateInternal with the same layout id.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

public abstract class SearchDropdownItemBinding extends ViewDataBinding {
  /**
   * Both view fields are assigned only in the constructor, so they refer to the same views for the
   * life of the binding.
   */
  @NonNull
  public final FrameLayout searchDropdownFrame;

  @NonNull
  public final TextView searchItemText;

  protected SearchDropdownItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout searchDropdownFrame, TextView searchItemText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchDropdownFrame = searchDropdownFrame;
    this.searchItemText = searchItemText;
  }

  @NonNull
  public static SearchDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is non-null and attachToRoot is true, the item view is added to root during
    // inflation.
    return ViewDataBinding.<SearchDropdownItemBinding>inflateInternal(inflater, R.layout.search_dropdown_item, root, attachToRoot, component);
  }

  @NonNull
  public static SearchDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, for example so a list adapter can attach the view
    // itself.
    return ViewDataBinding.<SearchDropdownItemBinding>inflateInternal(inflater, R.layout.search_dropdown_item, null, false, component);
  }

  public static SearchDropdownItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchDropdownItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for views whose layout is search_dropdown_item.
    return (SearchDropdownItemBinding)bind(component, view, R.layout.search_dropdown_item);
  }
}
