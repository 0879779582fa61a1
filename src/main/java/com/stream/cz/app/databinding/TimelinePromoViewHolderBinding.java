/*
 * Declares the binding for the timeline promo row: a PromoRecyclerView reference plus a bindable
 * PromosAdapter variable whose setter is left to the subclass. The static inflate and bind
 * overloads resolve the default binding component and pass R.layout.timeline_promo_view_holder to
 * ViewDataBinding. A holder is created with inflate or bind and then given its adapter through
 * setA. TimelinePromoViewHolderBindingImpl turns that call into a rebind that attaches the adapter
 * to timelineRecycler.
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

import com.stream.cz.app.R;
import com.stream.cz.app.recycler.adapter.PromosAdapter;
import com.stream.cz.app.widget.PromoRecyclerView;

public abstract class TimelinePromoViewHolderBinding extends ViewDataBinding {
  @NonNull
  public final PromoRecyclerView timelineRecycler;

  @Bindable
  protected PromosAdapter mA;

  protected TimelinePromoViewHolderBinding(Object _bindingComponent, View _root,
      int _localFieldCount, PromoRecyclerView timelineRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.timelineRecycler = timelineRecycler;
  }

  /**
   * The subclass stores the adapter, marks it dirty and schedules a rebind, so the recycler
   * changes on the next binding pass rather than at once.
   */
  public abstract void setA(@Nullable PromosAdapter a);

  @Nullable
  public PromosAdapter getA() {
    return mA;
  }

  @NonNull
  public static TimelinePromoViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Convenience overload: the default component is fetched here, so callers need not supply one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TimelinePromoViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<TimelinePromoViewHolderBinding>inflateInternal(inflater, R.layout.timeline_promo_view_holder, root, attachToRoot, component);
  }

  @NonNull
  public static TimelinePromoViewHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static TimelinePromoViewHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<TimelinePromoViewHolderBinding>inflateInternal(inflater, R.layout.timeline_promo_view_holder, null, false, component);
  }

  /**
   * For a view that already exists, for example one handed to a RecyclerView holder; the layout id
   * lets the base class pick the matching binding.
   */
  public static TimelinePromoViewHolderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TimelinePromoViewHolderBinding bind(@NonNull View view, @Nullable Object component) {
    return (TimelinePromoViewHolderBinding)bind(component, view, R.layout.timeline_promo_view_holder);
  }
}
