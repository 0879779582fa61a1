package cz.obrirel.lib_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cz.obrirel.lib_player.R;

/**
 * Binding for the layout_transfer layout: the transfer overlay shown when playback ends. Obtain it
 * through inflate or bind, not the constructor.
 */
public abstract class LayoutTransferBinding extends ViewDataBinding {

  @NonNull
  public final android.widget.ImageView close;

  @NonNull
  public final android.widget.LinearLayout followWrap;

  @NonNull
  public final android.widget.TextView followsLabel;

  @NonNull
  public final android.widget.TextView followsTitle;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView recycler;

  @NonNull
  public final android.widget.ImageView repeat;

  @NonNull
  public final android.widget.ProgressBar transferProgress;

  /**
   * This constructor is not meant to be called from component objects.
   * It is meant for compiled binding objects to be created by LayoutInflater, etc.
   */
  protected LayoutTransferBinding(Object _bindingComponent, View _root, int _localFieldCount,
      android.widget.ImageView close,
      android.widget.LinearLayout followWrap,
      android.widget.TextView followsLabel,
      android.widget.TextView followsTitle,
      androidx.recyclerview.widget.RecyclerView recycler,
      android.widget.ImageView repeat,
      android.widget.ProgressBar transferProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.close = close;
    this.followWrap = followWrap;
    this.followsLabel = followsLabel;
    this.followsTitle = followsTitle;
    this.recycler = recycler;
    this.repeat = repeat;
    this.transferProgress = transferProgress;
  }

  @NonNull
  public static LayoutTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default DataBindingComponent, which is null unless one was set globally.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast relies on R.layout.layout_transfer being generated as this binding type.
    return (LayoutTransferBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_transfer, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutTransferBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutTransferBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so layout params on the layout's root element are not applied.
    return (LayoutTransferBinding)ViewDataBinding.inflateInternal(inflater, R.layout.layout_transfer, null, false, component);
  }

  public static LayoutTransferBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutTransferBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding generated for layout_transfer; the view must be that layout's root.
    return (LayoutTransferBinding)bind(component, view, R.layout.layout_transfer);
  }
}
