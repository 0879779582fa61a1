/*
 * Typed binding for the view_holder_similar layout. Its only exposed member is the nested binding
 * of an included widget_navigation_ball layout. The inflate and bind overloads all reduce to
 * ViewDataBinding's inflateInternal or bind with this layout id, using DataBindingUtil's default
 * component when none is passed. No bindable variables are declared.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;

public abstract class ViewHolderSimilarBinding extends ViewDataBinding {
  /**
   * This is a full child binding rather than a plain view, so callers reach the widget's own views
   * and variables through it.
   */
  @NonNull
  public final WidgetNavigationBallBinding contentViewHolderSimilar;

  /**
   * The subclass passes 1 for _localFieldCount, which gives one observed slot so that changes in
   * the included binding can be watched.
   */
  protected ViewHolderSimilarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WidgetNavigationBallBinding contentViewHolderSimilar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.contentViewHolderSimilar = contentViewHolderSimilar;
  }

  @NonNull
  public static ViewHolderSimilarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot true the view joins root. Otherwise root only supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderSimilarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViewHolderSimilarBinding>inflateInternal(inflater, R.layout.view_holder_similar, root, attachToRoot, component);
  }

  @NonNull
  public static ViewHolderSimilarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViewHolderSimilarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, the view is returned detached and without parent layout parameters.
    return ViewDataBinding.<ViewHolderSimilarBinding>inflateInternal(inflater, R.layout.view_holder_similar, null, false, component);
  }

  public static ViewHolderSimilarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewHolderSimilarBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view of this layout that is already inflated. The cast narrows the base
    // ViewDataBinding result.
    return (ViewHolderSimilarBinding)bind(component, view, R.layout.view_holder_similar);
  }
}
