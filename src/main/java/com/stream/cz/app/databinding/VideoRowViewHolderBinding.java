/*
 * Declares the binding for a video row: a RecyclerView reference and a bindable EpisodeAdapter
 * variable whose setter the subclass implements. The static inflate and bind overloads fetch
 * DataBindingUtil's default component and pass R.layout.video_row_view_holder to ViewDataBinding,
 * which returns the concrete binding cast to this type. Callers then pass the adapter through
 * setAdapter, and VideoRowViewHolderBindingImpl installs it on recyclerPlaylistRow during the next
 * binding pass.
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
import com.stream.cz.app.recycler.adapter.EpisodeAdapter;

public abstract class VideoRowViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerPlaylistRow;

  @Bindable
  protected EpisodeAdapter mAdapter;

  protected VideoRowViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerPlaylistRow) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerPlaylistRow = recyclerPlaylistRow;
  }

  /**
   * The subclass stores the value, marks it dirty and requests a rebind, so the RecyclerView
   * changes on the next pass rather than at once.
   */
  public abstract void setAdapter(@Nullable EpisodeAdapter adapter);

  @Nullable
  public EpisodeAdapter getAdapter() {
    return mAdapter;
  }

  @NonNull
  public static VideoRowViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoRowViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout parameters and the caller adds the
    // view itself, as a RecyclerView holder's view must not be attached at creation.
    return ViewDataBinding.<VideoRowViewHolderBinding>inflateInternal(inflater, R.layout.video_row_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static VideoRowViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static VideoRowViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the inflated root gets no layout parameters from one.
    return ViewDataBinding.<VideoRowViewHolderBinding>inflateInternal(inflater, R.layout.video_row_view_holder, null, false, component);
  }

  public static VideoRowViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VideoRowViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    return (VideoRowViewHolderBinding)bind(component, view, R.layout.video_row_view_holder);
  }
}
