/*
 * Abstract binding for the view_episode_personal_playlist layout. It exposes two RecyclerViews and
 * two SwipeRefreshLayouts as final fields and holds one bindable view model, vm, typed as
 * IPersonalViewmodel. The constructor only stores the views a subclass hands it; setVm is
 * abstract, and getVm returns the stored field. The static inflate overloads create this layout,
 * and the bind overloads attach to an existing view, each using the default DataBindingComponent
 * when none is passed.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.stream.cz.app.R;
import com.stream.cz.app.viewmodel.view2.IPersonalViewmodel;

public abstract class ViewEpisodePersonalPlaylistBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView mainRecycler;

  @NonNull
  public final SwipeRefreshLayout personalPlaylistRefreshlayout1;

  @NonNull
  public final SwipeRefreshLayout personalPlaylistRefreshlayout2;

  @NonNull
  public final RecyclerView topRecycler;

  /**
   * Assigned only through a subclass's setVm; getVm returns null until then.
   */
  @Bindable
  protected IPersonalViewmodel mVm;

  protected ViewEpisodePersonalPlaylistBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView mainRecycler,
      SwipeRefreshLayout personalPlaylistRefreshlayout1,
      SwipeRefreshLayout personalPlaylistRefreshlayout2, RecyclerView topRecycler) {
    // The views arrive already resolved, so this class does no view lookup of its own.
    super(_bindingComponent, _root, _localFieldCount);
    this.mainRecycler = mainRecycler;
    this.personalPlaylistRefreshlayout1 = personalPlaylistRefreshlayout1;
    this.personalPlaylistRefreshlayout2 = personalPlaylistRefreshlayout2;
    this.topRecycler = topRecycler;
  }

  /**
   * An implementation stores the value in mVm, which getVm reads back.
   */
  public abstract void setVm(@Nullable IPersonalViewmodel vm);

  @Nullable
  public IPersonalViewmodel getVm() {
    return mVm;
  }

  @NonNull
  public static ViewEpisodePersonalPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // attachToRoot decides whether the inflated view is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewEpisodePersonalPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewEpisodePersonalPlaylistBinding>inflateInternal(inflater, R.layout.view_episode_personal_playlist, root, attachToRoot, component);
  }

  @NonNull
  public static ViewEpisodePersonalPlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewEpisodePersonalPlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ViewEpisodePersonalPlaylistBinding>inflateInternal(inflater, R.layout.view_episode_personal_playlist, null, false, component);
  }

  public static ViewEpisodePersonalPlaylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewEpisodePersonalPlaylistBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Casts the binding that the library builds for this layout id to this type.
    return (ViewEpisodePersonalPlaylistBinding)bind(component, view, R.layout.view_episode_personal_playlist);
  }
}
