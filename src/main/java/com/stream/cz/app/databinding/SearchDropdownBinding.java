/*
 * Binds the search_dropdown layout to a typed object that exposes its RecyclerView, using the
 * Android data binding library. The inflate overloads create the views and the binding in one
 * step, while bind wraps views that already exist. The overloads without a component argument pass
 * DataBindingUtil's default component on to the deprecated overloads that take one.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.stream.cz.app.R;

public abstract class SearchDropdownBinding extends ViewDataBinding {
  /**
   * Set once in the constructor and marked non-null, so callers can attach an adapter or layout
   * manager without a null check.
   */
  @NonNull
  public final RecyclerView searchDropdownRecycler;

  protected SearchDropdownBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView searchDropdownRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchDropdownRecycler = searchDropdownRecycler;
  }

  @NonNull
  public static SearchDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the inflated root is not added to root, but root still supplies its
    // layout parameters.
    return ViewDataBinding.<SearchDropdownBinding>inflateInternal(inflater, R.layout.search_dropdown, root, attachToRoot, component);
  }

  @NonNull
  public static SearchDropdownBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SearchDropdownBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root is inflated detached and without parent layout parameters.
    return ViewDataBinding.<SearchDropdownBinding>inflateInternal(inflater, R.layout.search_dropdown, null, false, component);
  }

  public static SearchDropdownBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SearchDropdownBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from search_dropdown.
    return (SearchDropdownBinding)bind(component, view, R.layout.search_dropdown);
  }
}
