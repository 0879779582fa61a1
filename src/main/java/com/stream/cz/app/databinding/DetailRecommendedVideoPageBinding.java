/*
 * Base binding type for the detail_recommended_video_page layout, exposing its RecyclerView.
 * Static factories inflate the layout or bind an existing view and return the concrete binding the
 * library chooses. Overloads without a component pass the default DataBindingComponent to the
 * deprecated ones that take it explicitly.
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

public abstract class DetailRecommendedVideoPageBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recommendedEpisode;

  protected DetailRecommendedVideoPageBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recommendedEpisode) {
    super(_bindingComponent, _root, _localFieldCount);
    // Kept final so the reference stays fixed for the binding's lifetime.
    this.recommendedEpisode = recommendedEpisode;
  }

  @NonNull
  public static DetailRecommendedVideoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailRecommendedVideoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates by layout id. attachToRoot decides whether the view is added to root or only gets
    // layout params from it.
    return ViewDataBinding.<DetailRecommendedVideoPageBinding>inflateInternal(inflater, R.layout.detail_recommended_video_page, root, attachToRoot, component);
  }

  @NonNull
  public static DetailRecommendedVideoPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailRecommendedVideoPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given and nothing is attached, so the caller must add the view to a hierarchy.
    return ViewDataBinding.<DetailRecommendedVideoPageBinding>inflateInternal(inflater, R.layout.detail_recommended_video_page, null, false, component);
  }

  public static DetailRecommendedVideoPageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DetailRecommendedVideoPageBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view came from detail_recommended_video_page.
    return (DetailRecommendedVideoPageBinding)bind(component, view, R.layout.detail_recommended_video_page);
  }
}
