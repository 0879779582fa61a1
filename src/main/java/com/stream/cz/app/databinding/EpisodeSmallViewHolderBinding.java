/*
 * Declares the typed view handles and the single bindable episode variable for the
 * episode_small_view_holder layout, with static factories that inflate that layout or attach to a
 * view already inflated from it. A caller creates an instance through inflate or bind and supplies
 * the episode with setEpisodeItem; the concrete subclass performs the view updates. The included
 * download indicator is exposed as a nested binding in its own field.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.model.be.EpisodeModel;

public abstract class EpisodeSmallViewHolderBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ImageView detailRecommendedEpisodeMenu;

  @NonNull
  public final TextView labelNextVideo;

  @NonNull
  public final FrameLayout rootNextVideo;

  @NonNull
  public final LinearLayout smallEpisodeContentTextFrame;

  @NonNull
  public final ImageView smallEpisodeEpisodeImg;

  @NonNull
  public final AppCompatCheckBox smallEpisodeSelected;

  @NonNull
  public final ProgressBar episodeProgress;

  @NonNull
  public final TextView title;

  // variables
  @Bindable
  protected EpisodeModel mEpisodeItem;

  // include from other layout
  public final DownloadIndicatorWidgetBinding downloadIndicator;

  /**
   * Accepts views already resolved from the layout; the base class receives the number of observed
   * fields for its change tracking.
   */
  protected EpisodeSmallViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView detailRecommendedEpisodeMenu,
      DownloadIndicatorWidgetBinding downloadIndicator, ProgressBar episodeProgress,
      TextView labelNextVideo, FrameLayout rootNextVideo, LinearLayout smallEpisodeContentTextFrame,
      ImageView smallEpisodeEpisodeImg, AppCompatCheckBox smallEpisodeSelected, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailRecommendedEpisodeMenu = detailRecommendedEpisodeMenu;
    this.downloadIndicator = downloadIndicator;
    this.episodeProgress = episodeProgress;
    this.labelNextVideo = labelNextVideo;
    this.rootNextVideo = rootNextVideo;
    this.smallEpisodeContentTextFrame = smallEpisodeContentTextFrame;
    this.smallEpisodeEpisodeImg = smallEpisodeEpisodeImg;
    this.smallEpisodeSelected = smallEpisodeSelected;
    this.title = title;
  }

  /**
   * The concrete subclass decides how the episode reaches the views; getEpisodeItem returns
   * whatever that subclass last stored in mEpisodeItem, and the annotation allows null.
   */
  public abstract void setEpisodeItem(@Nullable EpisodeModel EpisodeItem);

  @Nullable
  public EpisodeModel getEpisodeItem() {
    return mEpisodeItem;
  }

  /**
   * Uses the default binding component from DataBindingUtil, which may be null; root supplies
   * layout params and becomes the parent only if attachToRoot is true.
   */
  @NonNull
  public static EpisodeSmallViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpisodeSmallViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation and creation of the binding happen in one step, keyed by the layout's resource id.
    return ViewDataBinding.<EpisodeSmallViewHolderBinding>inflateInternal(inflater, R.layout.episode_small_view_holder, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a container itself.
   */
  @NonNull
  public static EpisodeSmallViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpisodeSmallViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<EpisodeSmallViewHolderBinding>inflateInternal(inflater, R.layout.episode_small_view_holder, null, false, component);
  }

  /**
   * Wraps a view already inflated from episode_small_view_holder; a view from another layout
   * cannot be cast to this type.
   */
  @NonNull
  public static EpisodeSmallViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpisodeSmallViewHolderBinding bind(@NonNull View view,
      @Nullable Object component) {
    return (EpisodeSmallViewHolderBinding)bind(component, view, R.layout.episode_small_view_holder);
  }
}
