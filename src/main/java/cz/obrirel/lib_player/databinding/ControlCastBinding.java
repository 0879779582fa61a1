/*
 * An abstract binding for the control_cast layout that exposes its single MediaRouteButton. The
 * inflate overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads, which inflate R.layout.control_cast. bind attaches to a view already inflated from
 * that layout.
 */
package cz.obrirel.lib_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.mediarouter.app.MediaRouteButton;

import cz.obrirel.lib_player.R;

public abstract class ControlCastBinding extends ViewDataBinding {

  /**
   * The layout's root view, since the implementation maps only slot 0; it is final and set once in
   * the constructor.
   */
  @NonNull
  public final MediaRouteButton mediaRouteButton;

  /**
   * This constructor is not meant to be called from component objects.
   * It is meant for compiled binding objects to be created by LayoutInflater, etc.
   */
  protected ControlCastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MediaRouteButton mediaRouteButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mediaRouteButton = mediaRouteButton;
  }

  @NonNull
  public static ControlCastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the inflated view is added to root; with a null root it is not
    // attached anywhere.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlCastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ControlCastBinding)ViewDataBinding.inflateInternal(inflater, R.layout.control_cast, root, attachToRoot, component);
  }

  @NonNull
  public static ControlCastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlCastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root element's layout parameters are not resolved against a container.
    return (ControlCastBinding)ViewDataBinding.inflateInternal(inflater, R.layout.control_cast, null, false, component);
  }

  public static ControlCastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ControlCastBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a control_cast layout for the cast to this type to hold.
    return (ControlCastBinding)bind(component, view, R.layout.control_cast);
  }
}
