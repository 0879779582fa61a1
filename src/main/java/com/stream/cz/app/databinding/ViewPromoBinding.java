/*
 * Abstract binding for the view_promo layout. It exposes the layout's image, inner RelativeLayout
 * and root FrameLayout, plus two bindable variables: a PromoModel item and a click listener. The
 * subclass fills the view fields through the constructor and implements the setters; the getters
 * here return whatever the last setter stored. Static inflate and bind overloads without a
 * component fill in DataBindingUtil's default component and delegate to the deprecated ones, which
 * pass R.layout.view_promo to the base class helpers.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.model.be.PromoModel;

public abstract class ViewPromoBinding extends ViewDataBinding {
  @NonNull
  public final ImageView promoImage;

  @NonNull
  public final RelativeLayout promoLayout;

  @NonNull
  public final FrameLayout viewPromoRoot;

  /**
   * Written only by the subclass setter, which also schedules a rebind; read by getItem and by the
   * binding logic.
   */
  @Bindable
  protected PromoModel mItem;

  /**
   * Click listener that the subclass applies to the root view; null is allowed.
   */
  @Bindable
  protected OnClickListener mC;

  protected ViewPromoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView promoImage, RelativeLayout promoLayout, FrameLayout viewPromoRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.promoImage = promoImage;
    this.promoLayout = promoLayout;
    this.viewPromoRoot = viewPromoRoot;
  }

  public abstract void setItem(@Nullable PromoModel item);

  @Nullable
  public PromoModel getItem() {
    return mItem;
  }

  public abstract void setC(@Nullable OnClickListener c);

  @Nullable
  public OnClickListener getC() {
    return mC;
  }

  @NonNull
  public static ViewPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater semantics: root supplies layout params, and it
    // becomes the parent only when attachToRoot is true.
    return ViewDataBinding.<ViewPromoBinding>inflateInternal(inflater, R.layout.view_promo, root, attachToRoot, component);
  }

  @NonNull
  public static ViewPromoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewPromoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the result must be added to a container by the caller.
    return ViewDataBinding.<ViewPromoBinding>inflateInternal(inflater, R.layout.view_promo, null, false, component);
  }

  public static ViewPromoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewPromoBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id lets the base class choose the concrete binding for a view inflated from
    // view_promo.
    return (ViewPromoBinding)bind(component, view, R.layout.view_promo);
  }
}
