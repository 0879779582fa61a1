/*
 * Base binding type for the download_indicator_widget layout, exposing the root ViewAnimator and a
 * ProgressBar inside it. Static factories inflate the layout or bind an existing view. Overloads
 * without a component pass the default DataBindingComponent to the deprecated ones that take it
 * explicitly.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

public abstract class DownloadIndicatorWidgetBinding extends ViewDataBinding {
  @NonNull
  public final ViewAnimator downloadIndicatorWidget;

  @NonNull
  public final ProgressBar downloadProgressbar;

  protected DownloadIndicatorWidgetBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewAnimator downloadIndicatorWidget, ProgressBar downloadProgressbar) {
    super(_bindingComponent, _root, _localFieldCount);
    // The constructor assigns both views once and keeps them final.
    this.downloadIndicatorWidget = downloadIndicatorWidget;
    this.downloadProgressbar = downloadProgressbar;
  }

  @NonNull
  public static DownloadIndicatorWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadIndicatorWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id. attachToRoot decides whether the view is added to root.
    return ViewDataBinding.<DownloadIndicatorWidgetBinding>inflateInternal(inflater, R.layout.download_indicator_widget, root, attachToRoot, component);
  }

  @NonNull
  public static DownloadIndicatorWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DownloadIndicatorWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates unattached with no parent, so layout params from a parent are not applied.
    return ViewDataBinding.<DownloadIndicatorWidgetBinding>inflateInternal(inflater, R.layout.download_indicator_widget, null, false, component);
  }

  public static DownloadIndicatorWidgetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DownloadIndicatorWidgetBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from download_indicator_widget.
    return (DownloadIndicatorWidgetBinding)bind(component, view, R.layout.download_indicator_widget);
  }
}
