/*
 * Abstract binding type for the view_label_timeline layout. It gives callers static entry points
 * that either inflate that layout or attach to a view already inflated from it. Each overload
 * without a component argument fills in DataBindingUtil's default component and delegates to the
 * deprecated overload that takes one, which passes R.layout.view_label_timeline to the base class
 * helpers.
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

public abstract class ViewLabelTimelineBinding extends ViewDataBinding {
  /**
   * Subclasses supply the root view and the number of observable fields they track.
   */
  protected ViewLabelTimelineBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ViewLabelTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewLabelTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater: root supplies layout params, and when
    // attachToRoot is true it also becomes the parent.
    return ViewDataBinding.<ViewLabelTimelineBinding>inflateInternal(inflater, R.layout.view_label_timeline, root, attachToRoot, component);
  }

  @NonNull
  public static ViewLabelTimelineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewLabelTimelineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached with a null parent, so the root's layout params are not resolved against
    // any container.
    return ViewDataBinding.<ViewLabelTimelineBinding>inflateInternal(inflater, R.layout.view_label_timeline, null, false, component);
  }

  public static ViewLabelTimelineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewLabelTimelineBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViewLabelTimelineBinding)bind(component, view, R.layout.view_label_timeline);
  }
}
