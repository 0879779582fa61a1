/*
 * Gives typed access to the three views of the guide playlist layout and holds the PlaylistModel
 * they display. An instance comes from an inflate overload, which creates the layout, or from
 * bind, which attaches to a view already inflated from that layout. The shorter overloads pass the
 * default binding component to the longer ones, and every path ends in ViewDataBinding. setModel
 * is abstract, so the subclass writes the model into the views; getModel only returns the stored
 * field.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.model.be.PlaylistModel;

public abstract class GuidePlaylistViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView playlistEpCount;

  @NonNull
  public final ImageView playlistImageFrame;

  @NonNull
  public final TextView playlistLabel;

  /**
   * Written by the subclass's setModel and null until then; reading it through getModel triggers
   * no rebinding.
   */
  @Bindable
  protected PlaylistModel mModel;

  /**
   * The subclass locates the three views in the inflated hierarchy and passes them in.
   * _localFieldCount tells ViewDataBinding how many observed objects it must track.
   */
  protected GuidePlaylistViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView playlistEpCount, ImageView playlistImageFrame, TextView playlistLabel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playlistEpCount = playlistEpCount;
    this.playlistImageFrame = playlistImageFrame;
    this.playlistLabel = playlistLabel;
  }

  public abstract void setModel(@Nullable PlaylistModel model);

  @Nullable
  public PlaylistModel getModel() {
    return mModel;
  }

  @NonNull
  public static GuidePlaylistViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidePlaylistViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unless attachToRoot is true, the parent only supplies layout parameters and the returned
    // root is not added to it.
    return ViewDataBinding.<GuidePlaylistViewHolderBinding>inflateInternal(inflater, R.layout.guide_playlist_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static GuidePlaylistViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidePlaylistViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root view gets no layout parameters from a container and stays detached.
    return ViewDataBinding.<GuidePlaylistViewHolderBinding>inflateInternal(inflater, R.layout.guide_playlist_view_holder, null, false, component);
  }

  public static GuidePlaylistViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuidePlaylistViewHolderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast assumes the view was inflated from guide_playlist_view_holder.
    return (GuidePlaylistViewHolderBinding)bind(component, view, R.layout.guide_playlist_view_holder);
  }
}
