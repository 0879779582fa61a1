/*
 * Typed handle for the playlist_row_view_holder layout, exposing its RecyclerView and holding a
 * bindable PlaylistAdapter that the subclass installs on that recycler. All inflate and bind
 * overloads resolve to ViewDataBinding.inflateInternal or bind with this one layout id, and the
 * overloads without a component pass DataBindingUtil's default.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.stream.cz.app.R;
import com.stream.cz.app.recycler.adapter.PlaylistAdapter;

public abstract class PlaylistRowViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerPlaylistRow;

  @Bindable
  protected PlaylistAdapter mAdapter;

  /**
   * The recycler arrives already located by the subclass and is assigned once; the layout root
   * goes to the superclass separately.
   */
  protected PlaylistRowViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView recyclerPlaylistRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerPlaylistRow = recyclerPlaylistRow;
  }

  /**
   * The subclass stores the adapter and schedules a rebind that applies it; getAdapter returns the
   * stored value, null until set.
   */
  public abstract void setAdapter(@Nullable PlaylistAdapter adapter);

  @Nullable
  public PlaylistAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static PlaylistRowViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated row is added to root; root still supplies layout
    // params either way.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaylistRowViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<PlaylistRowViewHolderBinding>inflateInternal(inflater, R.layout.playlist_row_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static PlaylistRowViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlaylistRowViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the row is unattached and its XML layout params are not resolved
    // against a container.
    return ViewDataBinding.<PlaylistRowViewHolderBinding>inflateInternal(inflater, R.layout.playlist_row_view_holder, null, false, component);
  }

  public static PlaylistRowViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaylistRowViewHolderBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The view must be the root of playlist_row_view_holder for the cast to hold, since bind
    // resolves the binding by that layout id.
    return (PlaylistRowViewHolderBinding)bind(component, view, R.layout.playlist_row_view_holder);
  }
}
