/*
 * Gives typed access to the label TextView of the plain label row layout and keeps the
 * ResStringModel shown there. inflate creates the layout, optionally under a parent, and bind
 * attaches to a view already inflated from it. Each overload without a component passes the
 * default component on. setItem is abstract, so a subclass does the writing into labelText, while
 * getItem only returns the stored field.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.model.res.ResStringModel;

public abstract class LabelViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final TextView labelText;

  /**
   * Holds whatever the subclass's setItem last stored, or null.
   */
  @Bindable
  protected ResStringModel mItem;

  /**
   * The subclass supplies labelText from the inflated hierarchy, together with the count of
   * observed objects.
   */
  protected LabelViewHolderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.labelText = labelText;
  }

  public abstract void setItem(@Nullable ResStringModel item);

  @Nullable
  public ResStringModel getItem() {
    return mItem;
  }

  @NonNull
  public static LabelViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LabelViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The root joins the parent only when attachToRoot is true; otherwise the parent only lends
    // layout parameters.
    return ViewDataBinding.<LabelViewHolderBinding>inflateInternal(inflater, R.layout.label_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static LabelViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LabelViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Without a parent, the root stays detached.
    return ViewDataBinding.<LabelViewHolderBinding>inflateInternal(inflater, R.layout.label_view_holder, null, false, component);
  }

  public static LabelViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LabelViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast presumes the view was inflated from label_view_holder.
    return (LabelViewHolderBinding)bind(component, view, R.layout.label_view_holder);
  }
}
