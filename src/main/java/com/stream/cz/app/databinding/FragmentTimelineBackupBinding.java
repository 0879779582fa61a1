/*
 * Abstract binding for the fragment_timeline_backup layout that exposes the RecyclerView and its
 * FrameLayout root and holds a bindable TimelineViewmodel in mVm. setVm is left to the subclass,
 * which stores the value and schedules a rebind, while getVm returns what was last stored.
 * Instances come from the inflate and bind overloads, which use DataBindingUtil's default
 * component unless one is passed.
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
import com.stream.cz.app.viewmodel.view.TimelineViewmodel;

public abstract class FragmentTimelineBackupBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView timelineRecycler;

  @NonNull
  public final FrameLayout viewTimelineRoot;

  @Bindable
  protected TimelineViewmodel mVm;

  protected FragmentTimelineBackupBinding(Object _bindingComponent, View _root,
      int _localFieldCount, RecyclerView timelineRecycler, FrameLayout viewTimelineRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.timelineRecycler = timelineRecycler;
    this.viewTimelineRoot = viewTimelineRoot;
  }

  public abstract void setVm(@Nullable TimelineViewmodel vm);

  @Nullable
  public TimelineViewmodel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentTimelineBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTimelineBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentTimelineBackupBinding>inflateInternal(inflater, R.layout.fragment_timeline_backup, root, attachToRoot, component);
  }

  /**
   * Inflates detached and with no parent, leaving attachment to the caller.
   */
  @NonNull
  public static FragmentTimelineBackupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentTimelineBackupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentTimelineBackupBinding>inflateInternal(inflater, R.layout.fragment_timeline_backup, null, false, component);
  }

  public static FragmentTimelineBackupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentTimelineBackupBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the view by the fragment_timeline_backup layout id and casts it.
    return (FragmentTimelineBackupBinding)bind(component, view, R.layout.fragment_timeline_backup);
  }
}
