/*
 * Typed handle for the playlist_view_holder layout: four ImageViews, a root FrameLayout and title
 * and subtitle TextViews are exposed as final fields, and two bindable variables are held, a
 * PlaylistModel in mItem and a View.OnClickListener in mC. A subclass implements setItem and setC;
 * the getters return the stored references, null until set. Each static inflate and bind overload
 * ends in ViewDataBinding.inflateInternal or bind with this layout id, and the overloads without a
 * component pass DataBindingUtil's default.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.model.be.PlaylistModel;

public abstract class PlaylistViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image1Playlist;

  @NonNull
  public final ImageView image2Playlist;

  @NonNull
  public final ImageView image3Playlist;

  @NonNull
  public final ImageView image4Playlist;

  @NonNull
  public final FrameLayout rootPlaylist;

  @NonNull
  public final TextView subtitlePlaylist;

  @NonNull
  public final TextView titlePlaylist;

  @Bindable
  protected PlaylistModel mItem;

  @Bindable
  protected View.OnClickListener mC;

  /**
   * All seven views arrive already located by the subclass and are assigned once; the layout root
   * is passed separately to the superclass.
   */
  protected PlaylistViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image1Playlist, ImageView image2Playlist, ImageView image3Playlist,
      ImageView image4Playlist, FrameLayout rootPlaylist, TextView subtitlePlaylist,
      TextView titlePlaylist) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image1Playlist = image1Playlist;
    this.image2Playlist = image2Playlist;
    this.image3Playlist = image3Playlist;
    this.image4Playlist = image4Playlist;
    this.rootPlaylist = rootPlaylist;
    this.subtitlePlaylist = subtitlePlaylist;
    this.titlePlaylist = titlePlaylist;
  }

  /**
   * Left to the subclass, which stores the model in mItem for getItem to return.
   */
  public abstract void setItem(@Nullable PlaylistModel item);

  @Nullable
  public PlaylistModel getItem() {
    return mItem;
  }

  /**
   * Left to the subclass; getC returns the listener it stores in mC.
   */
  public abstract void setC(@Nullable View.OnClickListener c);

  @Nullable
  public View.OnClickListener getC() {
    return mC;
  }

  @NonNull
  public static PlaylistViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; attachToRoot decides whether the tree is added to
    // root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaylistViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlaylistViewHolderBinding>inflateInternal(inflater, R.layout.playlist_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static PlaylistViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaylistViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the tree is inflated unattached and without a container's layout
    // params.
    return ViewDataBinding.<PlaylistViewHolderBinding>inflateInternal(inflater, R.layout.playlist_view_holder, null, false, component);
  }

  public static PlaylistViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaylistViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for the root view of playlist_view_holder, because bind resolves the
    // binding by that layout id.
    return (PlaylistViewHolderBinding)bind(component, view, R.layout.playlist_view_holder);
  }
}
