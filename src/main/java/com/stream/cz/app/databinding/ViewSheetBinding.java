/*
 * Abstract binding for the view_sheet layout. It holds references to a PlayerView, a
 * MiniPlayerInfoView, a DetailHeaderWidget, a TabLayout with a ViewPager, a NestedScrollView and
 * two FrameLayouts, one of them the root. It also declares one bindable IDetailVM variable. A
 * concrete subclass passes all eight views into the constructor and implements setEVM, while
 * getEVM returns the value that setter stored. Static inflate and bind overloads without a
 * component use DataBindingUtil's default component and delegate to the deprecated overloads,
 * which supply R.layout.view_sheet to the base class helpers.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.stream.cz.app.R;
import com.stream.cz.app.viewmodel.view2.IDetailVM;
import com.stream.cz.app.widget.DetailHeaderWidget;

import cz.obrirel.lib_player.PlayerView;
import cz.obrirel.lib_player.ui.MiniPlayerInfoView;

public abstract class ViewSheetBinding extends ViewDataBinding {
  @NonNull
  public final ViewPager detailNextPager;

  @NonNull
  public final NestedScrollView detailNextScroll;

  @NonNull
  public final TabLayout detailNextTabs;

  @NonNull
  public final MiniPlayerInfoView minplayerInfo;

  @NonNull
  public final FrameLayout sheetClose;

  @NonNull
  public final DetailHeaderWidget sheetDetailHeader;

  @NonNull
  public final PlayerView sheetVideo;

  @NonNull
  public final FrameLayout viewSheetRoot;

  /**
   * View model for the sheet; it stays null until setEVM is called.
   */
  @Bindable
  protected IDetailVM mEVM;

  /**
   * _localFieldCount tells the base class how many observable objects the subclass may register;
   * the views arrive already looked up from the inflated layout.
   */
  protected ViewSheetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewPager detailNextPager, NestedScrollView detailNextScroll, TabLayout detailNextTabs,
      MiniPlayerInfoView minplayerInfo, FrameLayout sheetClose,
      DetailHeaderWidget sheetDetailHeader, PlayerView sheetVideo, FrameLayout viewSheetRoot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.detailNextPager = detailNextPager;
    this.detailNextScroll = detailNextScroll;
    this.detailNextTabs = detailNextTabs;
    this.minplayerInfo = minplayerInfo;
    this.sheetClose = sheetClose;
    this.sheetDetailHeader = sheetDetailHeader;
    this.sheetVideo = sheetVideo;
    this.viewSheetRoot = viewSheetRoot;
  }

  public abstract void setEVM(@Nullable IDetailVM EVM);

  @Nullable
  public IDetailVM getEVM() {
    return mEVM;
  }

  @NonNull
  public static ViewSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot follow LayoutInflater: with attachToRoot false, root only supplies
    // layout params.
    return ViewDataBinding.<ViewSheetBinding>inflateInternal(inflater, R.layout.view_sheet, root, attachToRoot, component);
  }

  @NonNull
  public static ViewSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ViewSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached, without a parent container.
    return ViewDataBinding.<ViewSheetBinding>inflateInternal(inflater, R.layout.view_sheet, null, false, component);
  }

  public static ViewSheetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViewSheetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id selecting a ViewSheetBinding subclass for this view.
    return (ViewSheetBinding)bind(component, view, R.layout.view_sheet);
  }
}
