package cz.obrirel.lib_player.core

import android.graphics.Rect
import android.view.View

import cz.obrirel.kommons.kexts.leftMargin
import cz.obrirel.kommons.kexts.rightMargin
import cz.obrirel.kommons.kexts.scale
import cz.obrirel.kommons.kexts.visible
import cz.obrirel.lib_player.PlayerView
import cz.obrirel.lib_player.databinding.ControlsBinding
import cz.obrirel.lib_player.ui.UiVisibilityConfig

/**
 * Class for checking responsivity of player.
 */
class ResponsivityManager(val playerView: PlayerView) {

  /**
   * True when transfer ui was found hidden while controls were shrunk.
   */
  var transferHidden = false

  /**
   * Config for external library configuration.
   */
  var externalConfig = UiVisibilityConfig()
    set(value) {
      // Setting a whole config recomputes masterConfig, but mutating fields of internalConfig in
      // place does not, so onPlayerSizeChanged recomputes it itself.
      field = value
      masterConfig = value.combine(internalConfig)
    }

  /**
   * Internal config, which can change dynamically.
   */
  var internalConfig = UiVisibilityConfig()
    set(value) {
      field = value
      masterConfig = externalConfig.combine(value)
    }

  /**
   * Hold final config for responsivity.
   */
  var masterConfig = UiVisibilityConfig()

  /**
   * Called when size of PlayerView changes.
   */
  fun onPlayerSizeChanged(w: Int, h: Int, forced: Boolean = false) {
    // Captured before any change so the flags can be compared after the recompute at the end.
    val oldMasterConfig = masterConfig
    val controlsBinding = playerView.ui?.controls?.ui

    if (controlsBinding != null) {
      // Rects are taken once, in PlayerView coordinates, so every check below uses the same
      // snapshot.
      val viewsMap = HashMap<View, Rect>()
      viewsMap.fillMap(controlsBinding)

      // Integer division, e.g. w = 1081 gives 540.
      val screenMiddle = w / 2
      //Priority P1 when time occupies half of the screen.
      val timeRight = rightOf(viewsMap, controlsBinding.timeCurrent)
      val p1 = timeRight > screenMiddle
      if (p1) {
        //Hide mute button and time sign.
        internalConfig.disableTime = true
        internalConfig.disableMute = true
      } else {
        //Show mute button and time sign.
        internalConfig.disableTime = false
        internalConfig.disableMute = false
      }

      //Priority P2 when play pause button is in the top quarter of the player or the player is low.
      val heightBorder = playerView.height / 4
      // E.g. height 400 gives a border of 100, so a play pause top of 90 triggers P2; any height
      // under 250 triggers it regardless.
      var p2 =
        heightBorder > topOf(viewsMap, controlsBinding.playPause) || playerView.height < 250
      if (!p2) {
        //Or video label overlap plays button.
        val labelBottom = bottomOf(viewsMap, controlsBinding.nowPlayingLabel)
        val playPauseTop = topOf(viewsMap, controlsBinding.playPause)
        p2 = labelBottom > playPauseTop

      }

      if (!p2) {
        //ProgressBar is back to normal size.
        internalConfig.shrinkProgressSeek = false
        //Show rich content.
        internalConfig.disableRichContent = false
        //Show video label.
        internalConfig.disableVideoTitle = false
        //Show transfer ui, if it is invisible.
        if (playerView.ui?.transfer?.visibility == View.INVISIBLE) {
          // Only an INVISIBLE transfer is shown again; a GONE one is left as it is.
          playerView.ui?.transfer?.show()
        }
      } else {
        //P2 condition.
        controlsBinding.playPause.scale = 0.65f
        // This scale can still be overwritten by the P3 and P4 steps below, so their order decides
        // the final size.
        internalConfig.shrinkProgressSeek = true
        //Remember whether transfer ui is hidden.
        transferHidden = playerView.ui?.transfer?.visible == false || transferHidden
        //Hide rich content.
        internalConfig.disableRichContent = true
        //Hide video label.
        internalConfig.disableVideoTitle = true
      }

      val screenWidth = w.toDouble()
      //Priority P3 when fullscreen and cast buttons (with 30% reserve) reach play pause button.
      val cutoffBetweenFullCast =
        controlsBinding.btnFullscreen.totalWidth() + controlsBinding.castGroup.totalWidth()

      // E.g. w = 1000 with fullscreen and cast taking 200 gives 740; a play pause 120 wide gives
      // 500 + 60 = 560. 740 < 560 is false, so no P3.
      val p3 = screenWidth - cutoffBetweenFullCast * 1.3 <
        screenMiddle + controlsBinding.playPause.width / 2

      if (p3) {
        //Resize playPause to 65%
        if (!internalConfig.disableFullscreen) {
          controlsBinding.playPause.scale = 0.65f
        }
        //Hide live ui
        internalConfig.disableLiveUi = true
        //Hide Fullscreen btn.
        internalConfig.disableFullscreen = true
        //Hide Cast btn.
        internalConfig.disableCast = true
      } else {
        //Normalize playPause size to 90%
        if (internalConfig.disableFullscreen) {
          controlsBinding.playPause.scale = 0.90f
        }
        //Show live ui
        internalConfig.disableLiveUi = false
        //Show Fullscreen btn.
        internalConfig.disableFullscreen = false
        //Show Cast btn.
        internalConfig.disableCast = false
      }

      //Priority P4 + (pp4).
      //When settings button overlaps either time or play pause button.
      val settingsInvade = if (topOf(viewsMap, controlsBinding.btnSettings) != 0) {
        // A top of 0 is also what a missing rect yields, so that case counts as no overlap.
        val px4 = leftOf(viewsMap, controlsBinding.btnSettings)
        px4 < rightOf(viewsMap, controlsBinding.timeCurrent)
      } else false


      //Are settings vertically overlapping?
      val py4 = if (topOf(viewsMap, controlsBinding.btnSettings) > 0) {
        // Settings overlap once their top plus 15% of their height is above the play pause bottom.
        val settingsBottom = topOf(viewsMap, controlsBinding.btnSettings) +
          controlsBinding.btnSettings.height * 0.15
        settingsBottom < bottomOf(viewsMap, controlsBinding.playPause)
      } else false

      val currentScale = controlsBinding.playPause.scale

      // Runs after P3 and may reset play pause to 0.90 or 1, overriding the scales set above.
      if (p3 || settingsInvade || py4) {
        //Normalize playPause size to 90%.
        if (!internalConfig.disableSettings) {
          controlsBinding.playPause.scale = 0.90f
        }
        //Hide settings btn in controls.
        internalConfig.disableSettings = true
      } else {
        //Normalize playPause size to 100%
        controlsBinding.playPause.scale = 1f
        //Show settings btn in controls.
        internalConfig.disableSettings = false
      }

      //Priority P3 + (pp3) when subtitle overlap play pause button
      //Priority P1 + (pp1) when subtitle overlap time sign
      val subtitlesLeft = leftOf(viewsMap, controlsBinding.btnSubtitles)

      //Is vertical border when overlap time.
      val subLeftRightFromTime = subtitlesLeft < rightOf(viewsMap, controlsBinding.timeCurrent)

      //Are subtitles overlaping?
      val subOverlapsPp: Boolean = if (topOf(viewsMap, controlsBinding.btnSubtitles) > 0) {
        val subTop = topOf(viewsMap, controlsBinding.btnSubtitles)
        val playBottom = bottomOf(viewsMap, controlsBinding.playPause)
        subTop < playBottom
      }
      else false

      // Any earlier crowding condition also hides subtitle settings, not only the subtitle checks.
      if (p1 || p3 || settingsInvade || py4 || subLeftRightFromTime || subOverlapsPp) {
        //Hide subtitle sub settings.
        internalConfig.disableSubtitleSettings = true
      } else {
        //Show subtitles settings btn in controls.
        internalConfig.disableSubtitleSettings = false
      }

      //Advert priorities
      //Priority p5 when skip ad container takes more than 80% of player width.
      val isBiggerThanControls = controlsBinding.skipAdContainer.width > 0.8 *
        playerView.width

      //Priority p6 when skip ad container reaches below the top of play pause button
      // by more than 1/20 of its height.
      val toHigherThanControls =
        bottomOf(viewsMap, controlsBinding.skipAdContainer) > topOf(viewsMap, controlsBinding.playPause) +
          controlsBinding.playPause.height / 20

      if (isBiggerThanControls || toHigherThanControls) {
        internalConfig.disableAdSkip = true
        internalConfig.disablePremiumBanner = true
      } else {
        //Display normal skip ad view.
        internalConfig.disableAdSkip = false
        internalConfig.disablePremiumBanner = false
      }

      //Priority p7 when adCount text ends with three zero width no-break spaces or when adSkip is disabled.
      val addCountExceedly =
        (controlsBinding.adCount.layout?.text?.endsWith("\ufeff\ufeff\ufeff") ?: false)
          || toHigherThanControls || isBiggerThanControls

      if (addCountExceedly) {
        internalConfig.disableAdCount = true
      } else {
        internalConfig.disableAdCount = false
      }

      // Required because the fields above were set directly, bypassing the internalConfig setter.
      masterConfig = externalConfig.combine(internalConfig)

      // Only these flags, or forced, trigger the refresh below; a change in any other flag alone
      // does not.
      val configChanged = oldMasterConfig.disableTime !=
        masterConfig.disableTime
        || oldMasterConfig.disableSettings != masterConfig.disableSettings
        || oldMasterConfig.disableFullscreen != masterConfig.disableFullscreen
        || oldMasterConfig.disableRichContent != masterConfig.disableRichContent
        || oldMasterConfig.shrinkProgressSeek != masterConfig.shrinkProgressSeek
        || oldMasterConfig.disablePlayPause != masterConfig.disablePlayPause
        || oldMasterConfig.disableAdSkip != masterConfig.disableAdSkip
        || oldMasterConfig.disableAdCount != masterConfig.disableAdCount
        || oldMasterConfig.disableSubtitleSettings != masterConfig.disableSubtitleSettings
        || forced

      if (configChanged) {
        //Visibilities changed, refresh advertise.
        playerView.ui?.controls?.advertInfo = false
        playerView.ui?.controls?.invalidateUi()
      }
    }
  }

  /**
   * E.g. a view at screen (300, 820) in a player at (0, 600) gives left 300 and top 220.
   */
  private fun View.getViewRect(): Rect {
    val target = IntArray(2)
    val player = IntArray(2)
    this.getLocationOnScreen(target)
    playerView.getLocationOnScreen(player)
    val relativeLeft = target[0] - player[0]
    val relativeTop = target[1] - player[1]
    return Rect(
      relativeLeft,
      relativeTop,
      relativeLeft + width,
      relativeTop + height
    )
  }

  /**
   * Horizontal space including margins, not just the measured width.
   */
  private fun View.totalWidth() = this.width + leftMargin + rightMargin

  private fun HashMap<View, Rect>.addToMap(view: View) = this.set(view, view.getViewRect())

  private fun HashMap<View, Rect>.fillMap(controlUi: ControlsBinding?) {
    if (controlUi != null) {
      // Cleared so no rect from an earlier layout survives.
      this.clear()
      this.addToMap(controlUi.btnFullscreen)
      this.addToMap(controlUi.btnSettings)
      this.addToMap(controlUi.btnSubtitles)
      this.addToMap(controlUi.timeCurrent)
      this.addToMap(controlUi.playPause)
      this.addToMap(controlUi.controlPanel)
      this.addToMap(controlUi.seekBar)
      this.addToMap(controlUi.nowPlayingLabel)
      this.addToMap(controlUi.adCount)
      this.addToMap(controlUi.skipAdContainer)
    }
  }

  /**
   * A view not in the map reads as 0, the same as an empty Rect.
   */
  private fun bottomOf(map: HashMap<View, Rect>, view: View) = map[view]?.bottom ?: Rect().bottom

  private fun topOf(map: HashMap<View, Rect>, view: View) = map[view]?.top ?: Rect().top


  private fun leftOf(map: HashMap<View, Rect>, view: View) = map[view]?.left ?: Rect().left


  private fun rightOf(map: HashMap<View, Rect>, view: View) = map[view]?.right ?: Rect().right

}
