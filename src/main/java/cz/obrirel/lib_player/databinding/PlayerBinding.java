/*
 * Holds typed references to the views of the player layout and offers static factories that
 * inflate or bind that layout through ViewDataBinding. Every inflate and bind variant ends in
 * inflateInternal or bind with R.layout.player and casts the result, so the concrete instance is
 * whatever binding is registered for that layout. The thirteen fields are set once in the
 * protected constructor and stay final afterwards. errLayout is the binding of an included layout
 * rather than a view.
 */
package cz.obrirel.lib_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.lib_player.R;

/**
 * Binding for the player layout: one final field per view with an id.
 */
public abstract class PlayerBinding extends ViewDataBinding {

  @NonNull
  public final cz.obrirel.lib_player.core.VideoTextureView advertView;

  /**
   * advertView and videoView use VideoTextureView, while the fields ending in 2 use
   * VideoSurfaceView, so the layout holds one view of each type for both the advert and the video.
   */
  @NonNull
  public final cz.obrirel.lib_player.core.VideoSurfaceView advertView2;

  @NonNull
  public final ImageView background;

  @NonNull
  public final cz.obrirel.lib_player.ui.ControlUi controls;

  @NonNull
  public final LinearLayout debugContainer;

  @NonNull
  public final TextView debugText;

  /**
   * Holds the binding of the included error layout, so its views are reached through that binding
   * rather than through fields here.
   */
  @NonNull
  public final ErrorBinding errLayout;

  @NonNull
  public final FrameLayout injectContainer;

  @NonNull
  public final FrameLayout subtitlePlaceholder;

  @NonNull
  public final cz.obrirel.lib_player.core.SurfaceCroppingLayout surfaceCropping;

  @NonNull
  public final cz.obrirel.lib_player.ui.TransferUi transfer;

  @NonNull
  public final cz.obrirel.lib_player.core.VideoTextureView videoView;

  @NonNull
  public final cz.obrirel.lib_player.core.VideoSurfaceView videoView2;

  /**
   * Arguments arrive in field order, and a subclass must pass each view already cast to its
   * declared type.
   */
  protected PlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      cz.obrirel.lib_player.core.VideoTextureView advertView, cz.obrirel.lib_player.core.VideoSurfaceView advertView2, ImageView background, cz.obrirel.lib_player.ui.ControlUi controls, LinearLayout debugContainer, TextView debugText, ErrorBinding errLayout, FrameLayout injectContainer, FrameLayout subtitlePlaceholder, cz.obrirel.lib_player.core.SurfaceCroppingLayout surfaceCropping, cz.obrirel.lib_player.ui.TransferUi transfer, cz.obrirel.lib_player.core.VideoTextureView videoView, cz.obrirel.lib_player.core.VideoSurfaceView videoView2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.advertView = advertView;
    this.advertView2 = advertView2;
    this.background = background;
    this.controls = controls;
    this.debugContainer = debugContainer;
    this.debugText = debugText;
    this.errLayout = errLayout;
    this.injectContainer = injectContainer;
    this.subtitlePlaceholder = subtitlePlaceholder;
    this.surfaceCropping = surfaceCropping;
    this.transfer = transfer;
    this.videoView = videoView;
    this.videoView2 = videoView2;
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument form with the process-wide default DataBindingComponent.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (PlayerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.player, root, attachToRoot, component);
  }

  @NonNull
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static PlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent, the root element's layout params are not applied to the returned view.
    return (PlayerBinding)ViewDataBinding.inflateInternal(inflater, R.layout.player, null, false, component);
  }

  public static PlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of a player layout for the result to be a PlayerBinding.
    return (PlayerBinding)bind(component, view, R.layout.player);
  }
}
