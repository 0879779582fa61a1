/*
 * Declares the typed view fields and the three bindable values of the navigation ball layout,
 * leaving the setters to a subclass. The static inflate and bind methods produce an instance for
 * layout widget_navigation_ball, either by inflating it or by attaching to an existing view.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.model.be.OriginModel;
import com.stream.cz.app.widget.BallImageView;

public abstract class WidgetNavigationBallBinding extends ViewDataBinding {
  @NonNull
  public final BallImageView image;

  @NonNull
  public final ImageView liveLabel;

  @NonNull
  public final ImageView subsStar;

  @NonNull
  public final TextView text;

  @NonNull
  public final FrameLayout widgetNavigationBall;

  /**
   * The getters return these fields directly; only the subclass setters write them and request a
   * rebind.
   */
  @Bindable
  protected OriginModel mItem;

  @Bindable
  protected String mTextValue;

  @Bindable
  protected Object mBackupTag;

  /**
   * Each view reference is assigned once here from the views the subclass maps out of the layout.
   */
  protected WidgetNavigationBallBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BallImageView image, ImageView liveLabel, ImageView subsStar, TextView text,
      FrameLayout widgetNavigationBall) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.liveLabel = liveLabel;
    this.subsStar = subsStar;
    this.text = text;
    this.widgetNavigationBall = widgetNavigationBall;
  }

  public abstract void setItem(@Nullable OriginModel item);

  @Nullable
  public OriginModel getItem() {
    return mItem;
  }

  public abstract void setTextValue(@Nullable String textValue);

  @Nullable
  public String getTextValue() {
    return mTextValue;
  }

  public abstract void setBackupTag(@Nullable Object backupTag);

  @Nullable
  public Object getBackupTag() {
    return mBackupTag;
  }

  /**
   * Overloads without a component use DataBindingUtil.getDefaultComponent(), so binding adapters
   * resolve through the app-wide default component.
   */
  @NonNull
  public static WidgetNavigationBallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetNavigationBallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot follows LayoutInflater rules: when true, the inflated layout is added to root.
    return ViewDataBinding.<WidgetNavigationBallBinding>inflateInternal(inflater, R.layout.widget_navigation_ball, root, attachToRoot, component);
  }

  @NonNull
  public static WidgetNavigationBallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static WidgetNavigationBallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so no parent layout params are applied.
    return ViewDataBinding.<WidgetNavigationBallBinding>inflateInternal(inflater, R.layout.widget_navigation_ball, null, false, component);
  }

  @NonNull
  public static WidgetNavigationBallBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static WidgetNavigationBallBinding bind(@NonNull View view, @Nullable Object component) {
    // bind ties a binding to an already inflated view of this layout id.
    return (WidgetNavigationBallBinding)bind(component, view, R.layout.widget_navigation_ball);
  }
}
