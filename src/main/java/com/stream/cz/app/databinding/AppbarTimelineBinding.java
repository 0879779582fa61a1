/*
 * Exposes the two FrameLayouts of R.layout.appbar_timeline as typed fields and offers static
 * factories that either inflate that layout or wrap a view that already holds it. Every inflate
 * overload ends in ViewDataBinding.inflateInternal with the layout id, and every bind overload
 * ends in ViewDataBinding.bind, so the concrete subclass is picked from the layout id by the
 * binder mapper, not here. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

/**
 * Binding for R.layout.appbar_timeline: the toolbar content with the search bar. It declares no variables.
 */
public abstract class AppbarTimelineBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout appBarContent;

  @NonNull
  public final FrameLayout searchBar;

  /**
   * Only a subclass builds this. It hands over views already found in the inflated tree, and the
   * fields stay fixed afterwards.
   */
  protected AppbarTimelineBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout appBarContent,
      FrameLayout searchBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarContent = appBarContent;
    this.searchBar = searchBar;
  }

  @NonNull
  public static AppbarTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppbarTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<AppbarTimelineBinding>inflateInternal(inflater, R.layout.appbar_timeline, root, attachToRoot, component);
  }

  @NonNull
  public static AppbarTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static AppbarTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot false, the XML root's layout params have no parent to be
    // resolved against, and the caller must add the root view itself.
    return ViewDataBinding.<AppbarTimelineBinding>inflateInternal(inflater, R.layout.appbar_timeline, null, false, component);
  }

  public static AppbarTimelineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static AppbarTimelineBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only if the mapper returns this type for R.layout.appbar_timeline.
    return (AppbarTimelineBinding)bind(component, view, R.layout.appbar_timeline);
  }
}
