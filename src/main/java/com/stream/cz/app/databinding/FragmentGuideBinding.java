/*
 * Base binding for R.layout.fragment_guide. It exposes a TabLayout with its ViewPager, a progress
 * bar, two RecyclerViews and an included layout held as its own ViewEmptyPersonalPlaylistBinding,
 * plus one bindable GuideViewmodel variable. The views are handed in once by the protected
 * constructor, and the model is set through the abstract setVm and read with getVm. The static
 * inflate overloads go through ViewDataBinding.inflateInternal with the layout id, and the bind
 * overloads go through ViewDataBinding.bind. Those without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.stream.cz.app.R;
import com.stream.cz.app.viewmodel.view.GuideViewmodel;

/**
 * Binding for R.layout.fragment_guide: tabs and pager, search results, history dropdown and the included empty state.
 */
public abstract class FragmentGuideBinding extends ViewDataBinding {
  /**
   * The included layout is held as its own binding rather than as a view, so its views and
   * variables are reached through guideEmpty.
   */
  @NonNull
  public final ViewEmptyPersonalPlaylistBinding guideEmpty;

  @NonNull
  public final ViewPager guidePager;

  @NonNull
  public final ProgressBar guideProgress;

  @NonNull
  public final RecyclerView searchDropdownRecycler;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final RecyclerView timelineRecycler;

  @Bindable
  protected GuideViewmodel mVm;

  /**
   * The parameters are in field-name order. The two RecyclerViews, searchDropdownRecycler and then
   * timelineRecycler, share a type, so swapping them compiles but wires the wrong list.
   */
  protected FragmentGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewEmptyPersonalPlaylistBinding guideEmpty,
      ViewPager guidePager,
      ProgressBar guideProgress,
      RecyclerView searchDropdownRecycler,
      TabLayout tabLayout,
      RecyclerView timelineRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideEmpty = guideEmpty;
    this.guidePager = guidePager;
    this.guideProgress = guideProgress;
    this.searchDropdownRecycler = searchDropdownRecycler;
    this.tabLayout = tabLayout;
    this.timelineRecycler = timelineRecycler;
  }

  /**
   * Abstract, so each concrete binding decides which views depend on the model.
   */
  public abstract void setVm(@Nullable GuideViewmodel vm);

  @Nullable
  public GuideViewmodel getVm() {
    // Returns the stored model without running a pass.
    return mVm;
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentGuideBinding>inflateInternal(inflater, R.layout.fragment_guide, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the XML root's layout params are not generated until the
    // caller places the root in a container.
    return ViewDataBinding.<FragmentGuideBinding>inflateInternal(inflater, R.layout.fragment_guide, null, false, component);
  }

  public static FragmentGuideBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the mapper returning this type for R.layout.fragment_guide.
    return (FragmentGuideBinding)bind(component, view, R.layout.fragment_guide);
  }
}
