/*
 * An abstract binding for the controls layout. It holds one final, non-null reference for each
 * view with an id, plus the binding of the included info layout. The implementing class walks the
 * inflated tree into numbered slots and passes them to the protected constructor, which only
 * assigns fields, so the parameter order here must match the cast order there. The inflate
 * overloads without a component pass DataBindingUtil's default component to the deprecated
 * overloads that inflate R.layout.controls, and bind wraps a view already inflated from it.
 */
package cz.obrirel.lib_player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.exoplayer2.ui.SubtitleView;

import cz.obrirel.lib_player.R;
import cz.obrirel.lib_player.preferences.SettingsMainView;
import cz.obrirel.lib_player.preferences.SettingsQualityView;
import cz.obrirel.lib_player.preferences.SettingsSubtitleView;

public abstract class ControlsBinding extends ViewDataBinding {

  /**
   * Each field below is filled from one slot of the mapped view array; adCount comes from slot 18,
   * the view with id adCount.
   */
  @NonNull
  public final TextView adCount;

  @NonNull
  public final FrameLayout adInfoContainer;

  /**
   * advertCaptionImage is slot 3, id advert_caption_image; field names are camel-cased from ids
   * that use underscores.
   */
  @NonNull
  public final ImageView advertCaptionImage;

  @NonNull
  public final ImageView appLogo;

  /**
   * bottomControlGroup, slot 33, is typed RelativeLayout; the constructor's cast must match the
   * view's actual class, or construction fails with a ClassCastException.
   */
  @NonNull
  public final RelativeLayout bottomControlGroup;

  @NonNull
  public final LinearLayout bottomPart;

  @NonNull
  public final TextView btnAdvertInfo;

  /**
   * btnFullscreen is slot 40, id btn_fullscreen, an AppCompatImageButton like the other btn
   * fields.
   */
  @NonNull
  public final AppCompatImageButton btnFullscreen;

  @NonNull
  public final AppCompatImageButton btnLock;

  @NonNull
  public final AppCompatImageButton btnRichMenu;

  @NonNull
  public final AppCompatImageButton btnSettings;

  @NonNull
  public final AppCompatImageButton btnSubtitles;

  /**
   * captionImage is slot 2, the first of the views found by id.
   */
  @NonNull
  public final ImageView captionImage;

  @NonNull
  public final FrameLayout castGroup;

  /**
   * controlPanel is slot 29, id control_panel; controlPanelTop is slot 23.
   */
  @NonNull
  public final LinearLayout controlPanel;

  @NonNull
  public final LinearLayout controlPanelTop;

  @NonNull
  public final TextView durationIndicator;

  /**
   * gradient and topgradient are typed as plain View, in slots 8 and 10.
   */
  @NonNull
  public final View gradient;

  /**
   * Unlike the other fields, this is a nested binding in slot 1 for the included info_layout. The
   * implementation observes it and forwards invalidation, the lifecycle owner and execution to it.
   */
  @NonNull
  public final InfoLayoutBinding infoInclude;

  @NonNull
  public final FrameLayout live;

  @NonNull
  public final TextView liveIndicator;

  /**
   * mainSettings, qualitySettings and subtitleSettings are this library's own preference views, in
   * slots 45, 46 and 47.
   */
  @NonNull
  public final SettingsMainView mainSettings;

  @NonNull
  public final FrameLayout menuLabels;

  /**
   * nonLinear is slot 5 and nonLinearGroup is slot 4; nonLinearClose and nonLinearText are slots
   * 49 and 50, the last two.
   */
  @NonNull
  public final ImageView nonLinear;

  @NonNull
  public final ImageView nonLinearClose;

  @NonNull
  public final RelativeLayout nonLinearGroup;

  @NonNull
  public final TextView nonLinearText;

  @NonNull
  public final LinearLayout nowPlayingGroup;

  @NonNull
  public final TextView nowPlayingLabel;

  /**
   * playPause is slot 25, id playPause.
   */
  @NonNull
  public final AppCompatImageButton playPause;

  @NonNull
  public final RelativeLayout playerPremiumContainer;

  @NonNull
  public final ImageView playerPremiumIcon;

  @NonNull
  public final AppCompatImageView productPlacement;

  @NonNull
  public final SettingsQualityView qualitySettings;

  @NonNull
  public final AppCompatImageButton repeat;

  /**
   * seekBar is slot 43, id seekBar, a platform SeekBar.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final FrameLayout seekSpriteGroup;

  @NonNull
  public final ImageView seekSpriteView;

  @NonNull
  public final RelativeLayout seekWrap;

  @NonNull
  public final LinearLayout settingsPanel;

  /**
   * skipAd and skipAdNonlinear are TextViews in slots 20 and 7.
   */
  @NonNull
  public final TextView skipAd;

  @NonNull
  public final LinearLayout skipAdContainer;

  @NonNull
  public final LinearLayout skipAdContainerNonlinear;

  @NonNull
  public final TextView skipAdNonlinear;

  @NonNull
  public final SettingsSubtitleView subtitleSettings;

  /**
   * subtitleView is ExoPlayer's SubtitleView, slot 27, id subtitle_view.
   */
  @NonNull
  public final SubtitleView subtitleView;

  @NonNull
  public final TextView timeCurrent;

  @NonNull
  public final TextView timeCurrentSeek;

  @NonNull
  public final View topgradient;

  /**
   * volume is the last field and the last constructor argument, and comes from slot 34.
   */
  @NonNull
  public final AppCompatImageButton volume;

  /**
   * This constructor is not meant to be called from component objects.
   * It is meant for compiled binding objects to be created by LayoutInflater, etc.
   */
  protected ControlsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView adCount, FrameLayout adInfoContainer, ImageView advertCaptionImage,
      ImageView appLogo, RelativeLayout bottomControlGroup, LinearLayout bottomPart,
      TextView btnAdvertInfo, AppCompatImageButton btnFullscreen, AppCompatImageButton btnLock,
      AppCompatImageButton btnRichMenu, AppCompatImageButton btnSettings,
      AppCompatImageButton btnSubtitles, ImageView captionImage, FrameLayout castGroup,
      LinearLayout controlPanel, LinearLayout controlPanelTop, TextView durationIndicator,
      View gradient, InfoLayoutBinding infoInclude, FrameLayout live, TextView liveIndicator,
      SettingsMainView mainSettings, FrameLayout menuLabels, ImageView nonLinear,
      ImageView nonLinearClose, RelativeLayout nonLinearGroup, TextView nonLinearText, LinearLayout nowPlayingGroup, TextView nowPlayingLabel,
      AppCompatImageButton playPause, RelativeLayout playerPremiumContainer,
      ImageView playerPremiumIcon, AppCompatImageView productPlacement,
      SettingsQualityView qualitySettings, AppCompatImageButton repeat, SeekBar seekBar,
      FrameLayout seekSpriteGroup, ImageView seekSpriteView, RelativeLayout seekWrap,
      LinearLayout settingsPanel, TextView skipAd, LinearLayout skipAdContainer,
      LinearLayout skipAdContainerNonlinear, TextView skipAdNonlinear,
      SettingsSubtitleView subtitleSettings, SubtitleView subtitleView, TextView timeCurrent,
      TextView timeCurrentSeek, View topgradient, AppCompatImageButton volume) {
    // Only assigns, in declaration order. The _localFieldCount argument tells the base class how
    // many observable fields to track; the implementation passes 1, for the info include.
    super(_bindingComponent, _root, _localFieldCount);
    this.adCount = adCount;
    this.adInfoContainer = adInfoContainer;
    this.advertCaptionImage = advertCaptionImage;
    this.appLogo = appLogo;
    this.bottomControlGroup = bottomControlGroup;
    this.bottomPart = bottomPart;
    this.btnAdvertInfo = btnAdvertInfo;
    this.btnFullscreen = btnFullscreen;
    this.btnLock = btnLock;
    this.btnRichMenu = btnRichMenu;
    this.btnSettings = btnSettings;
    this.btnSubtitles = btnSubtitles;
    this.captionImage = captionImage;
    this.castGroup = castGroup;
    this.controlPanel = controlPanel;
    this.controlPanelTop = controlPanelTop;
    this.durationIndicator = durationIndicator;
    this.gradient = gradient;
    this.infoInclude = infoInclude;
    this.live = live;
    this.liveIndicator = liveIndicator;
    this.mainSettings = mainSettings;
    this.menuLabels = menuLabels;
    this.nonLinear = nonLinear;
    this.nonLinearClose = nonLinearClose;
    this.nonLinearGroup = nonLinearGroup;
    this.nonLinearText = nonLinearText;
    this.nowPlayingGroup = nowPlayingGroup;
    this.nowPlayingLabel = nowPlayingLabel;
    this.playPause = playPause;
    this.playerPremiumContainer = playerPremiumContainer;
    this.playerPremiumIcon = playerPremiumIcon;
    this.productPlacement = productPlacement;
    this.qualitySettings = qualitySettings;
    this.repeat = repeat;
    this.seekBar = seekBar;
    this.seekSpriteGroup = seekSpriteGroup;
    this.seekSpriteView = seekSpriteView;
    this.seekWrap = seekWrap;
    this.settingsPanel = settingsPanel;
    this.skipAd = skipAd;
    this.skipAdContainer = skipAdContainer;
    this.skipAdContainerNonlinear = skipAdContainerNonlinear;
    this.skipAdNonlinear = skipAdNonlinear;
    this.subtitleSettings = subtitleSettings;
    this.subtitleView = subtitleView;
    this.timeCurrent = timeCurrent;
    this.timeCurrentSeek = timeCurrentSeek;
    this.topgradient = topgradient;
    this.volume = volume;
  }

  @NonNull
  public static ControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component; with attachToRoot true the inflated root is added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.controls through the binding machinery, so the views are already mapped
    // into the fields when this returns.
    return (ControlsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.controls, root, attachToRoot, component);
  }

  @NonNull
  public static ControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent means the view is created detached, and its root layout parameters are not
    // resolved against a container.
    return (ControlsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.controls, null, false, component);
  }

  public static ControlsBinding bind(@NonNull View view) {
    // The view must be the root of an inflated controls layout; the result reuses that view tree
    // rather than inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ControlsBinding bind(@NonNull View view, @Nullable Object component) {
    return (ControlsBinding)bind(component, view, R.layout.controls);
  }
}
