/*
 * Typed handle for the playlist_detail_header_layout: only the recommended-episode menu icon is
 * public, and the bindable IBEPlaylistClick item sits in mItem for the subclass to render. Static
 * inflate and bind overloads all end in ViewDataBinding.inflateInternal or bind with that layout
 * id, and the short forms supply DataBindingUtil's default component.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.model.be.IBEPlaylistClick;

public abstract class PlaylistDetailHeaderLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView detailRecommendedEpisodeMenu;

  @Bindable
  protected IBEPlaylistClick mItem;

  /**
   * The subclass passes the menu ImageView it found plus its count of observed fields; the
   * reference stays fixed from then on.
   */
  protected PlaylistDetailHeaderLayoutBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView detailRecommendedEpisodeMenu) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailRecommendedEpisodeMenu = detailRecommendedEpisodeMenu;
  }

  /**
   * The subclass stores the item, marks it dirty and schedules a rebind; getItem hands back the
   * stored reference, null until set.
   */
  public abstract void setItem(@Nullable IBEPlaylistClick item);

  @Nullable
  public IBEPlaylistClick getItem() {
    return mItem;
  }

  @NonNull
  public static PlaylistDetailHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the view gets layout params from root but is left for the caller to
    // add, as a RecyclerView adapter requires.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaylistDetailHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlaylistDetailHeaderLayoutBinding>inflateInternal(inflater, R.layout.playlist_detail_header_layout, root, attachToRoot, component);
  }

  @NonNull
  public static PlaylistDetailHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaylistDetailHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the layout root is inflated unattached and without a container's
    // layout params.
    return ViewDataBinding.<PlaylistDetailHeaderLayoutBinding>inflateInternal(inflater, R.layout.playlist_detail_header_layout, null, false, component);
  }

  public static PlaylistDetailHeaderLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaylistDetailHeaderLayoutBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Expects the root view of playlist_detail_header_layout; the cast assumes the lookup by that
    // layout id produced this binding type.
    return (PlaylistDetailHeaderLayoutBinding)bind(component, view, R.layout.playlist_detail_header_layout);
  }
}
