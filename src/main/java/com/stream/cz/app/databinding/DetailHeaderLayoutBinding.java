/*
 * Base binding for R.layout.detail_header_layout, the episode detail header. It exposes twenty-two
 * views as final fields and holds one bindable variable, an EpisodeDetailViewmodel, in mVm. The
 * views arrive already cast through the protected constructor and never change afterwards, while
 * mVm is set through the abstract setVm and read back through getVm. The static inflate overloads
 * inflate the layout through ViewDataBinding.inflateInternal, and the bind overloads wrap an
 * inflated view through ViewDataBinding.bind. In both, the concrete class is picked by the layout
 * id, and the overloads without a component use DataBindingUtil.getDefaultComponent().
 */
package com.stream.cz.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.stream.cz.app.R;
import com.stream.cz.app.viewmodel.view2.EpisodeDetailViewmodel;
import com.stream.cz.app.widget.SubscribeButton;

/**
 * Binding for R.layout.detail_header_layout: the episode detail header (title, metadata, show, subscribe, download, watch later, share) and its EpisodeDetailViewmodel.
 */
public abstract class DetailHeaderLayoutBinding extends ViewDataBinding {
  /**
   * A ViewAnimator shows one child at a time; nothing in this class picks which child that is.
   */
  @NonNull
  public final ViewAnimator downloadAnimator;

  @NonNull
  public final AppCompatButton downloadButton;

  @NonNull
  public final ProgressBar downloadProgressbar;

  @NonNull
  public final AppCompatButton downloadedButton;

  @NonNull
  public final FrameLayout image;

  @NonNull
  public final RelativeLayout llLayout;

  @NonNull
  public final RelativeLayout metaContainerDetailHeaderLayout;

  @NonNull
  public final ImageView moreDetailHeaderLayout;

  @NonNull
  public final TextView moreDetailTitle;

  @NonNull
  public final FrameLayout nameDetailHeaderLayout;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final AppCompatButton shareButton;

  @NonNull
  public final FrameLayout shareButtonContainer;

  @NonNull
  public final TextView sheetDescription;

  @NonNull
  public final TextView sheetPublish;

  @NonNull
  public final TextView showLabel;

  @NonNull
  public final TextView sourceText;

  /**
   * Typed as the app's own SubscribeButton widget, so its methods are reachable without a cast.
   */
  @NonNull
  public final SubscribeButton subsButton;

  @NonNull
  public final TextView subsCount;

  @NonNull
  public final RelativeLayout subscribeLayout;

  @NonNull
  public final AppCompatButton unavailableButton;

  @NonNull
  public final AppCompatButton watchLaterButton;

  @Bindable
  protected EpisodeDetailViewmodel mVm;

  /**
   * The parameters follow the fields sorted by name, and each is stored unchanged. A subclass must
   * pass them in exactly this order, because several share a type (five AppCompatButtons, six
   * TextViews, three RelativeLayouts and three FrameLayouts). A swap among those would compile but
   * wire the wrong view to the field.
   */
  protected DetailHeaderLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewAnimator downloadAnimator,
      AppCompatButton downloadButton,
      ProgressBar downloadProgressbar,
      AppCompatButton downloadedButton,
      FrameLayout image,
      RelativeLayout llLayout,
      RelativeLayout metaContainerDetailHeaderLayout,
      ImageView moreDetailHeaderLayout,
      TextView moreDetailTitle,
      FrameLayout nameDetailHeaderLayout,
      LinearLayout progressLayout,
      AppCompatButton shareButton,
      FrameLayout shareButtonContainer,
      TextView sheetDescription,
      TextView sheetPublish,
      TextView showLabel,
      TextView sourceText,
      SubscribeButton subsButton,
      TextView subsCount,
      RelativeLayout subscribeLayout,
      AppCompatButton unavailableButton,
      AppCompatButton watchLaterButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.downloadAnimator = downloadAnimator;
    this.downloadButton = downloadButton;
    this.downloadProgressbar = downloadProgressbar;
    this.downloadedButton = downloadedButton;
    this.image = image;
    this.llLayout = llLayout;
    this.metaContainerDetailHeaderLayout = metaContainerDetailHeaderLayout;
    this.moreDetailHeaderLayout = moreDetailHeaderLayout;
    this.moreDetailTitle = moreDetailTitle;
    this.nameDetailHeaderLayout = nameDetailHeaderLayout;
    this.progressLayout = progressLayout;
    this.shareButton = shareButton;
    this.shareButtonContainer = shareButtonContainer;
    this.sheetDescription = sheetDescription;
    this.sheetPublish = sheetPublish;
    this.showLabel = showLabel;
    this.sourceText = sourceText;
    this.subsButton = subsButton;
    this.subsCount = subsCount;
    this.subscribeLayout = subscribeLayout;
    this.unavailableButton = unavailableButton;
    this.watchLaterButton = watchLaterButton;
  }

  /**
   * Abstract, so the concrete binding decides how a new model reaches the views.
   */
  public abstract void setVm(@Nullable EpisodeDetailViewmodel vm);

  @Nullable
  public EpisodeDetailViewmodel getVm() {
    // Returns mVm as it is, without running a pass, so it is null until a model has been stored.
    return mVm;
  }

  @NonNull
  public static DetailHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DetailHeaderLayoutBinding>inflateInternal(inflater, R.layout.detail_header_layout, root, attachToRoot, component);
  }

  @NonNull
  public static DetailHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DetailHeaderLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the XML root's layout params are not generated. The caller adds the
    // returned root to a container.
    return ViewDataBinding.<DetailHeaderLayoutBinding>inflateInternal(inflater, R.layout.detail_header_layout, null, false, component);
  }

  public static DetailHeaderLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DetailHeaderLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the mapper returning this type for R.layout.detail_header_layout.
    return (DetailHeaderLayoutBinding)bind(component, view, R.layout.detail_header_layout);
  }
}
