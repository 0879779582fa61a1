/*
 * Declares the two views of the guide page layout and the GuideViewmodel slot, and offers the
 * static inflate and bind entry points. Every entry point ends in ViewDataBinding.inflateInternal
 * or bind with R.layout.fragment_guide_page, which create the concrete subclass and return it as
 * this type. The overloads without a component pass DataBindingUtil.getDefaultComponent().
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.stream.cz.app.R;
import com.stream.cz.app.viewmodel.view.GuideViewmodel;

/**
 * Binding for R.layout.fragment_guide_page: one pull-to-refresh list of the guide and its GuideViewmodel.
 */
public abstract class FragmentGuidePageBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView guideRecycler;

  @NonNull
  public final SwipeRefreshLayout guideRefresh;

  @Bindable
  protected GuideViewmodel mVm;

  /**
   * _localFieldCount sizes the base's table of watched observables; the subclass passes 0.
   */
  protected FragmentGuidePageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView guideRecycler,
      SwipeRefreshLayout guideRefresh) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideRecycler = guideRecycler;
    this.guideRefresh = guideRefresh;
  }

  /**
   * The subclass stores the value, flags the binding dirty and schedules a pass.
   */
  public abstract void setVm(@Nullable GuideViewmodel vm);

  @Nullable
  public GuideViewmodel getVm() {
    return mVm;
  }

  @NonNull
  public static FragmentGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Fills in the default component so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters, and the returned view is not
    // added to it.
    return ViewDataBinding.<FragmentGuidePageBinding>inflateInternal(inflater, R.layout.fragment_guide_page, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentGuidePageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentGuidePageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the returned root to a container itself.
    return ViewDataBinding.<FragmentGuidePageBinding>inflateInternal(inflater, R.layout.fragment_guide_page, null, false, component);
  }

  public static FragmentGuidePageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentGuidePageBinding bind(@NonNull View view, @Nullable Object component) {
    // The library picks the binding class by the layout id, so view should be the root of
    // R.layout.fragment_guide_page for this cast to hold.
    return (FragmentGuidePageBinding)bind(component, view, R.layout.fragment_guide_page);
  }
}
