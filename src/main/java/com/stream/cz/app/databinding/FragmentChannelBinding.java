/*
 * Abstract binding for fragment_channel. It exposes the channel RecyclerView and holds a bindable
 * ChannelViewmodel. setVm is left to a subclass, and getVm returns the last stored value. The
 * inflate and bind overloads all resolve R.layout.fragment_channel; those without a component
 * argument use DataBindingUtil.getDefaultComponent().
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
import com.stream.cz.app.viewmodel.view.ChannelViewmodel;

public abstract class FragmentChannelBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView recyclerChannel;

  /**
   * Null until a subclass stores a value in setVm.
   */
  @Bindable
  protected ChannelViewmodel mVm;

  protected FragmentChannelBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerChannel) {
    super(_bindingComponent, _root, _localFieldCount);
    // The RecyclerView is found by the subclass and passed in; this class only keeps the
    // reference.
    this.recyclerChannel = recyclerChannel;
  }

  public abstract void setVm(@Nullable ChannelViewmodel vm);

  @Nullable
  public ChannelViewmodel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the tree joins root; with false, root only supplies layout
    // parameters.
    return ViewDataBinding.<FragmentChannelBinding>inflateInternal(inflater, R.layout.fragment_channel, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated root comes back detached.
    return ViewDataBinding.<FragmentChannelBinding>inflateInternal(inflater, R.layout.fragment_channel, null, false, component);
  }

  public static FragmentChannelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentChannelBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of a fragment_channel layout.
    return (FragmentChannelBinding)bind(component, view, R.layout.fragment_channel);
  }
}
