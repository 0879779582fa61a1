/*
 * Abstract binding for fragment_base_playlist. It exposes three FrameLayouts (content, empty and
 * error) and holds a bindable UserPlaylistViewmodel. setVm is left to the subclass, which also
 * reacts to the view model's data; getVm returns whatever was last stored. The inflate and bind
 * overloads all resolve R.layout.fragment_base_playlist, and the variants without a component use
 * DataBindingUtil.getDefaultComponent().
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

import com.stream.cz.app.R;
import com.stream.cz.app.viewmodel.view2.UserPlaylistViewmodel;

public abstract class FragmentBasePlaylistBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final FrameLayout emptyLayout;

  @NonNull
  public final FrameLayout errorLayout;

  /**
   * Null until setVm is called; the subclass writes it, and getVm reads it.
   */
  @Bindable
  protected UserPlaylistViewmodel mVm;

  protected FragmentBasePlaylistBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout contentLayout, FrameLayout emptyLayout, FrameLayout errorLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentLayout = contentLayout;
    this.emptyLayout = emptyLayout;
    this.errorLayout = errorLayout;
  }

  /**
   * FragmentBasePlaylistBindingImpl stores the value, marks it dirty and schedules a rebind rather
   * than updating views at once.
   */
  public abstract void setVm(@Nullable UserPlaylistViewmodel vm);

  @Nullable
  public UserPlaylistViewmodel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentBasePlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasePlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the tree is added to root or root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentBasePlaylistBinding>inflateInternal(inflater, R.layout.fragment_base_playlist, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBasePlaylistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentBasePlaylistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view is returned detached.
    return ViewDataBinding.<FragmentBasePlaylistBinding>inflateInternal(inflater, R.layout.fragment_base_playlist, null, false, component);
  }

  public static FragmentBasePlaylistBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentBasePlaylistBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view that is the root of a fragment_base_playlist layout.
    return (FragmentBasePlaylistBinding)bind(component, view, R.layout.fragment_base_playlist);
  }
}
