/*
 * Declares the typed binding for the preferences screen. It exposes public references to the
 * screen's switches, seek bar, spinner, progress bar, text views and containers, plus two nested
 * bindings for included layouts and a bindable PreferencesSPViewmodel slot. A concrete subclass
 * supplies the views through the constructor and implements setVm. Callers reach it through the
 * static inflate and bind methods, each of which targets the fragment_preferences layout id. Every
 * view field is final, so an instance stays tied to the views it was built with.
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.viewmodel.sp.PreferencesSPViewmodel;

public abstract class FragmentPreferencesBinding extends ViewDataBinding {
  @NonNull
  public final Switch autoRemovePreferencesView;

  @NonNull
  public final TextView cmpUpdate;

  @NonNull
  public final TextView feedbackAbout;

  @NonNull
  public final SeekBar maxSpaceSeekbarPreferencesView;

  /**
   * Holds the binding of an included layout, not a View. Its child views are reached through this
   * object, and it is a separate instance from personalPair even though both share one binding
   * type.
   */
  @NonNull
  public final RoutePersonalHolderBinding personalLogin;

  @NonNull
  public final RoutePersonalHolderBinding personalPair;

  @NonNull
  public final LinearLayout preferencesBottom;

  @NonNull
  public final TextView preferencesFree;

  @NonNull
  public final RelativeLayout preferencesSpaceContainer;

  @NonNull
  public final RelativeLayout rootPreferences;

  @NonNull
  public final NestedScrollView scrollviewPrefs;

  @NonNull
  public final ProgressBar spaceProgress;

  @NonNull
  public final Switch stagingPreferencesView;

  @NonNull
  public final LinearLayout storageGroup;

  @NonNull
  public final Spinner storageSpinner;

  @NonNull
  public final Switch wifiOnlyPreferencesView;

  /**
   * Protected so the subclass that implements setVm can store the value; getVm reads it back and
   * returns null until it is set.
   */
  @Bindable
  protected PreferencesSPViewmodel mVm;

  /**
   * Arguments are matched by position, and several share a type: three Switch, three TextView, two
   * RelativeLayout, two LinearLayout and two RoutePersonalHolderBinding. Swapping same-typed
   * arguments would still compile but would attach views to the wrong fields. _localFieldCount
   * goes to ViewDataBinding unchanged.
   */
  protected FragmentPreferencesBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Switch autoRemovePreferencesView, TextView cmpUpdate, TextView feedbackAbout,
      SeekBar maxSpaceSeekbarPreferencesView, RoutePersonalHolderBinding personalLogin,
      RoutePersonalHolderBinding personalPair, LinearLayout preferencesBottom,
      TextView preferencesFree, RelativeLayout preferencesSpaceContainer,
      RelativeLayout rootPreferences, NestedScrollView scrollviewPrefs, ProgressBar spaceProgress,
      Switch stagingPreferencesView, LinearLayout storageGroup, Spinner storageSpinner,
      Switch wifiOnlyPreferencesView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.autoRemovePreferencesView = autoRemovePreferencesView;
    this.cmpUpdate = cmpUpdate;
    this.feedbackAbout = feedbackAbout;
    this.maxSpaceSeekbarPreferencesView = maxSpaceSeekbarPreferencesView;
    this.personalLogin = personalLogin;
    this.personalPair = personalPair;
    this.preferencesBottom = preferencesBottom;
    this.preferencesFree = preferencesFree;
    this.preferencesSpaceContainer = preferencesSpaceContainer;
    this.rootPreferences = rootPreferences;
    this.scrollviewPrefs = scrollviewPrefs;
    this.spaceProgress = spaceProgress;
    this.stagingPreferencesView = stagingPreferencesView;
    this.storageGroup = storageGroup;
    this.storageSpinner = storageSpinner;
    this.wifiOnlyPreferencesView = wifiOnlyPreferencesView;
  }

  /**
   * Left to the implementing subclass, which decides how a new view model reaches the views.
   */
  public abstract void setVm(@Nullable PreferencesSPViewmodel vm);

  @Nullable
  public PreferencesSPViewmodel getVm() {
    return mVm;
  }

  /**
   * Delegates with the default component. A non-null root lends layout params to the inflated top
   * view, and attachToRoot true also adds that view to root.
   */
  @NonNull
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentPreferencesBinding>inflateInternal(inflater, R.layout.fragment_preferences, root, attachToRoot, component);
  }

  /**
   * Inflates without a parent, so the result is detached and the caller must add it to a
   * container.
   */
  @NonNull
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentPreferencesBinding>inflateInternal(inflater, R.layout.fragment_preferences, null, false, component);
  }

  /**
   * Binds an existing hierarchy inflated from fragment_preferences instead of creating new views;
   * the cast depends on the layout id matching this binding type.
   */
  @NonNull
  public static FragmentPreferencesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentPreferencesBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentPreferencesBinding)bind(component, view, R.layout.fragment_preferences);
  }
}
