/*
 * Declares the typed binding for the playlist detail layout: it holds the layout's next-video
 * RecyclerView, its FrameLayout, and the view model variable that a concrete subclass applies to
 * them. Callers obtain an instance through the static inflate or bind methods, which all resolve
 * to the fragment_playlist_detail layout id, and then hand it a view model with setVm.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.stream.cz.app.R;
import com.stream.cz.app.viewmodel.view.PlaylistDetailViewmodel;

public abstract class FragmentPlaylistDetailBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView detailNextVideoRecycler;

  @NonNull
  public final FrameLayout playlistDetail;

  @Bindable
  protected PlaylistDetailViewmodel mVm;

  /**
   * The local field count is forwarded to ViewDataBinding, which sizes its observer slots by it;
   * the concrete subclass shown here passes zero.
   */
  protected FragmentPlaylistDetailBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView detailNextVideoRecycler, FrameLayout playlistDetail) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailNextVideoRecycler = detailNextVideoRecycler;
    this.playlistDetail = playlistDetail;
  }

  public abstract void setVm(@Nullable PlaylistDetailViewmodel vm);

  /**
   * Returns the view model last passed to setVm, or null before any call.
   */
  @Nullable
  public PlaylistDetailViewmodel getVm() {
    return mVm;
  }

  /**
   * Inflates with the default binding component. With attachToRoot true the new hierarchy is added
   * to root, and a non-null root also supplies layout params for the top view.
   */
  @NonNull
  public static FragmentPlaylistDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPlaylistDetailBinding>inflateInternal(inflater, R.layout.fragment_playlist_detail, root, attachToRoot, component);
  }

  /**
   * Passes a null root and a false attach flag, so the returned view is detached and its XML
   * layout params are not applied until it is added to a parent.
   */
  @NonNull
  public static FragmentPlaylistDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPlaylistDetailBinding>inflateInternal(inflater, R.layout.fragment_playlist_detail, null, false, component);
  }

  /**
   * Wraps an already inflated view of fragment_playlist_detail instead of inflating a new one.
   */
  @NonNull
  public static FragmentPlaylistDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPlaylistDetailBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPlaylistDetailBinding)bind(component, view, R.layout.fragment_playlist_detail);
  }
}
