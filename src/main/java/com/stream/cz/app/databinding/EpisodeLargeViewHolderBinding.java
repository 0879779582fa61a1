/*
 * Declares the typed view handles and bindable variables for the episode_large_view_holder layout,
 * plus static factories that either inflate that layout or attach to a view already inflated from
 * it. Callers get an instance through inflate or bind, then supply the episode with setItem and
 * the activity with setEvent. The concrete subclass copies the episode's fields into these views.
 * The included download indicator is exposed as its own nested binding, not as a plain view.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.stream.cz.app.R;
import com.stream.cz.app.model.be.EpisodeModel;
import com.stream.cz.app.view.MainActivity;

public abstract class EpisodeLargeViewHolderBinding extends ViewDataBinding {
  // views
  @NonNull
  public final ShapeableImageView imageNextVideo;

  /**
   * Shows the episode's formatted duration; the subclass hides it when the duration is null or
   * zero.
   */
  @NonNull
  public final TextView labelNextVideo;

  @NonNull
  public final FrameLayout moreNextVideo;

  /**
   * Outer frame of the card; the subclass stores the bound episode in its tag, as it does for
   * moreNextVideo.
   */
  @NonNull
  public final FrameLayout rootNextVideo;

  @NonNull
  public final TextView showNextVideo;

  @NonNull
  public final FrameLayout textRootLargeEpisodeViewHolder;

  @NonNull
  public final TextView titleNextVideo;

  @NonNull
  public final ProgressBar episodeProgress;

  @NonNull
  public final FrameLayout wlIndicator;

  // variables
  @Bindable
  protected EpisodeModel mItem;

  /**
   * Only held here: the subclass's setEvent stores it without marking anything dirty, and its
   * executeBindings never reads it.
   */
  @Bindable
  protected MainActivity mEvent;

  // include from other layout
  public final DownloadIndicatorWidgetBinding downIdicator;

  /**
   * Only receives views that were already located; the concrete subclass resolves them from the
   * layout and passes its count of observed fields, four, to the base class.
   */
  protected EpisodeLargeViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, DownloadIndicatorWidgetBinding downIdicator,
      ProgressBar episodeProgress, ShapeableImageView imageNextVideo, TextView labelNextVideo,
      FrameLayout moreNextVideo, FrameLayout rootNextVideo, TextView showNextVideo,
      FrameLayout textRootLargeEpisodeViewHolder, TextView titleNextVideo, FrameLayout wlIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downIdicator = downIdicator;
    this.episodeProgress = episodeProgress;
    this.imageNextVideo = imageNextVideo;
    this.labelNextVideo = labelNextVideo;
    this.moreNextVideo = moreNextVideo;
    this.rootNextVideo = rootNextVideo;
    this.showNextVideo = showNextVideo;
    this.textRootLargeEpisodeViewHolder = textRootLargeEpisodeViewHolder;
    this.titleNextVideo = titleNextVideo;
    this.wlIndicator = wlIndicator;
  }

  /**
   * The implementation registers for change notifications on the episode so later edits to it
   * trigger a rebind; null is accepted, and every value read from it then stays null.
   */
  public abstract void setItem(@Nullable EpisodeModel Item);

  @Nullable
  public EpisodeModel getItem() {
    return mItem;
  }

  public abstract void setEvent(@Nullable MainActivity Event);

  @Nullable
  public MainActivity getEvent() {
    return mEvent;
  }

  /**
   * Uses the default binding component from DataBindingUtil, which may be null; root supplies
   * layout params and becomes the parent only if attachToRoot is true.
   */
  @NonNull
  public static EpisodeLargeViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflation and creation of the binding happen in one step, keyed by the layout's resource id.
   */
  @NonNull
  @Deprecated
  public static EpisodeLargeViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<EpisodeLargeViewHolderBinding>inflateInternal(inflater, R.layout.episode_large_view_holder, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a container itself.
   */
  @NonNull
  public static EpisodeLargeViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpisodeLargeViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<EpisodeLargeViewHolderBinding>inflateInternal(inflater, R.layout.episode_large_view_holder, null, false, component);
  }

  /**
   * Wraps a view already inflated from episode_large_view_holder; a view from another layout
   * cannot be cast to this type.
   */
  @NonNull
  public static EpisodeLargeViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static EpisodeLargeViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    return (EpisodeLargeViewHolderBinding)bind(component, view, R.layout.episode_large_view_holder);
  }
}
