/*
 * Gives typed access to the origins_view_holder layout: the framed app bar content and the
 * navigation ball recycler are exposed as final view fields, and one bindable SearchCall is held
 * in mNvm. Every static factory ends in ViewDataBinding.inflateInternal or bind with that layout
 * id, so inflating a new tree and binding an existing view both yield this binding type. The
 * concrete subclass supplies setNvm and decides how the variable reaches the views.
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
import com.stream.cz.app.viewmodel.api.SearchCall;

public abstract class OriginsViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout appBarContent;

  @NonNull
  public final RecyclerView navigationBallRecycler;

  @Bindable
  protected SearchCall mNvm;

  /**
   * The subclass passes views it has already located, so both fields are set once here and keep
   * those references for the life of the binding.
   */
  protected OriginsViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout appBarContent, RecyclerView navigationBallRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBarContent = appBarContent;
    this.navigationBallRecycler = navigationBallRecycler;
  }

  /**
   * Implemented by the subclass; getNvm returns whatever it last stored in mNvm, or null before
   * any call.
   */
  public abstract void setNvm(@Nullable SearchCall nvm);

  @Nullable
  public SearchCall getNvm() {
    return mNvm;
  }

  @NonNull
  public static OriginsViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the process-wide default component so callers need not pass one; attachToRoot
    // decides whether the inflated tree is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OriginsViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<OriginsViewHolderBinding>inflateInternal(inflater, R.layout.origins_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static OriginsViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static OriginsViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent the layout is inflated unattached, so its root's XML layout params are not
    // resolved against any container.
    return ViewDataBinding.<OriginsViewHolderBinding>inflateInternal(inflater, R.layout.origins_view_holder, null, false, component);
  }

  public static OriginsViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OriginsViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of origins_view_holder, because bind looks the
    // binding up by that layout id.
    return (OriginsViewHolderBinding)bind(component, view, R.layout.origins_view_holder);
  }
}
