/*
 * Abstract binding for the fragment_show layout that exposes its ViewPager and TabLayout as
 * non-null fields. The inflate overloads inflate that layout through
 * ViewDataBinding.inflateInternal, and the bind overloads attach to a view already inflated from
 * it. Overloads without a component argument pass DataBindingUtil's default component; the
 * deprecated ones take it explicitly.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.stream.cz.app.R;

public abstract class FragmentShowBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager showChildrenPager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Subclasses pass in the located views and their local field count, and both fields are assigned
   * once here.
   */
  protected FragmentShowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager showChildrenPager, TabLayout tabLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.showChildrenPager = showChildrenPager;
    this.tabLayout = tabLayout;
  }

  @NonNull
  public static FragmentShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentShowBinding>inflateInternal(inflater, R.layout.fragment_show, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller adds the root view itself.
   */
  @NonNull
  public static FragmentShowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentShowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentShowBinding>inflateInternal(inflater, R.layout.fragment_show, null, false, component);
  }

  public static FragmentShowBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentShowBinding bind(@NonNull View view, @Nullable Object component) {
    // Resolves the binding for the view against the fragment_show layout id and casts the result
    // to this type.
    return (FragmentShowBinding)bind(component, view, R.layout.fragment_show);
  }
}
