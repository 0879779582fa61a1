/*
 * Declares the personal screen's views, including the binding of the included settings row, and a
 * PersonalViewmodel slot. It also offers static inflate and bind entry points that all resolve to
 * R.layout.fragment_personal. Overloads without a component pass the default one. Every path
 * returns the concrete subclass as this abstract type, and setVm is left to that subclass.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.stream.cz.app.R;
import com.stream.cz.app.viewmodel.view.PersonalViewmodel;

/**
 * Binding for R.layout.fragment_personal: the personal rows and the included settings row.
 */
public abstract class FragmentPersonalBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout personal;

  @NonNull
  public final RecyclerView personalRecycler;

  /**
   * This is the binding of the included row, not a view; it keeps its own flags and passes, driven
   * from the subclass.
   */
  @NonNull
  public final RoutePersonalHolderBinding personalSetting;

  /**
   * Only the subclass's setVm writes this; getVm returns it as stored, possibly null.
   */
  @Bindable
  protected PersonalViewmodel mVm;

  /**
   * The fields are final and set once here, so the views must already be mapped when the subclass
   * calls this.
   */
  protected FragmentPersonalBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout personal,
      RecyclerView personalRecycler,
      RoutePersonalHolderBinding personalSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.personal = personal;
    this.personalRecycler = personalRecycler;
    this.personalSetting = personalSetting;
  }

  public abstract void setVm(@Nullable PersonalViewmodel vm);

  @Nullable
  public PersonalViewmodel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component; root and attachToRoot pass through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.fragment_personal and returns the binding the library creates for it.
    return ViewDataBinding.<FragmentPersonalBinding>inflateInternal(inflater, R.layout.fragment_personal, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPersonalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attaching: the caller adds the returned root itself.
    return ViewDataBinding.<FragmentPersonalBinding>inflateInternal(inflater, R.layout.fragment_personal, null, false, component);
  }

  public static FragmentPersonalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPersonalBinding bind(@NonNull View view, @Nullable Object component) {
    // The library chooses the binding class by the layout id, so view should be the root of
    // R.layout.fragment_personal for the cast to succeed.
    return (FragmentPersonalBinding)bind(component, view, R.layout.fragment_personal);
  }
}
