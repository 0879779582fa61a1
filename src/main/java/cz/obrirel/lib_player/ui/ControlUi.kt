/*
 * Draws and drives the player's on-screen controls as a FrameLayout overlay: play/pause, a
 * percent-based seek bar with time text and sprite previews, live and repeat buttons, subtitle,
 * volume, fullscreen and lock buttons, the advert skip countdown, advert markers, and product
 * placement and non-linear advert overlays. Assigning playerView copies its colours, attaches
 * exoListener to its video and advert players and adopts its internal listener. Player events then
 * feed updatePlayPauseButton, updateNavigation and updateProgress, and updateProgress re-posts
 * itself about once a second through prepareNextUpdate until playback goes idle or ends.
 * Visibility rests on the shared uiVisible, lazyMode and uiConfig flags, and showUi and hideUi
 * switch the controls on and off. Work that may arrive off the main thread goes through
 * runOnUiThread.
 */
package cz.obrirel.lib_player.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityManager
import android.widget.FrameLayout
import android.widget.SeekBar

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil

import com.bumptech.glide.Glide
import com.google.ads.interactivemedia.v3.api.AdsManager
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.util.Assertions

import cz.obrirel.kommons.kexts.fromApi
import cz.obrirel.kommons.kexts.setLpheight
import cz.obrirel.kommons.kexts.setLpwidth
import cz.obrirel.kommons.kexts.setPaddingBottom
import cz.obrirel.kommons.kexts.setPaddingTop
import cz.obrirel.kommons.kexts.valueByApiSafe
import cz.obrirel.kommons.kexts.visible
import cz.obrirel.kommons.utils.TintUtils
import cz.obrirel.lib_player.IPlayerEvents
import cz.obrirel.lib_player.PlayerView
import cz.obrirel.lib_player.SimplePlayerListener
import cz.obrirel.lib_player.R
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.advert.IVastHittable
import cz.obrirel.lib_player.advert.VastAdvert
import cz.obrirel.lib_player.databinding.ControlsBinding
import cz.obrirel.lib_player.model.IPlayable
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.model.ProductPlacement
import cz.obrirel.lib_player.stats.StatParams
import cz.obrirel.lib_player.utils.PlayerUtils

/**
 * The four constructors only delegate to FrameLayout. The binding is inflated in a property
 * initializer declared above the init block, so ui already exists when initListeners attaches its
 * handlers.
 */
class ControlUi : FrameLayout {
    /**
     * Binding of the controls layout.
     */
    var ui: ControlsBinding = DataBindingUtil.inflate<ControlsBinding>(
        LayoutInflater.from(context), R.layout.controls, this, true
    )

    /**
     * Wraps the info layout included in the same binding, so it has to be created after ui.
     */
    var infoUi: InfoUi = InfoUi(ui.infoInclude)

    /**
     * A value of -1 means no colour has been set. The setter recolours the progress layers and
     * fills liveIndicator. It also gives the play, repeat and live buttons a background that is
     * plain when unpressed and tinted with this colour when pressed. The play button's background
     * is replaced again when playBgColor is assigned afterwards.
     */
    var accentColor = -1
        set(value) {
            field = value
            setProgressColor(value)
            ui.playPause.background = addColorState(R.drawable.libplayer_centerbackground, value)
            ui.repeat.background = addColorState(R.drawable.libplayer_centerbackground, value)
            ui.live.background = addColorState(R.drawable.libplayer_centerbackground, value)
            ui.liveIndicator.setBackgroundColor(value)
        }

    var playBgColor = -1
        set(value) {
            field = value
            // The unpressed state is tinted with playBgColor. The pressed state uses playFgColor,
            // or accentColor when playFgColor is still -1. The playerView setter assigns
            // playFgColor before playBgColor, so the pressed tint reads the new foreground colour.
            ui.playPause.background = StateListDrawable().apply {
                addState(
                    intArrayOf(-android.R.attr.state_pressed),
                    TintUtils.getTintedDrawableByColor(
                        ui.playPause.context,
                        ContextCompat.getDrawable(ui.playPause.context, R.drawable.libplayer_centerbackground)!!,
                        value,
                        true
                    )
                )

                // Example: with playFgColor = -1 and accentColor = 0xFF00FF00, the pressed
                // background is tinted green.
                val tintColor = if (playFgColor == -1) accentColor else playFgColor
                addState(
                    intArrayOf(android.R.attr.state_pressed),
                    TintUtils.getTintedDrawableByColor(
                        ui.playPause.context,
                        ContextCompat.getDrawable(ui.playPause.context, R.drawable.libplayer_centerbackground)!!,
                        tintColor,
                        true
                    )
                )
            }
        }

    var playFgColor = -1
        set(value) {
            field = value
            // ColorStateList.valueOf gives the icon one tint for every state, so pressing the
            // button does not change the icon colour.
            ui.playPause.supportImageTintList = ColorStateList.valueOf(value)
        }

    /**
     * Placeholder listener whose handlers all do nothing, so callbacks made before a PlayerView is
     * attached go nowhere. The playerView setter replaces it with value.mInternalListener. Some
     * handlers in initListeners call playerView.mInternalListener directly instead of this field.
     */
    var playerEventListener: IPlayerEvents = object : SimplePlayerListener() {
        override fun onPlayerReady() {
        }

        override fun onPlayPauseClicked() {
        }

        override fun onPlayerError(e: ExoPlaybackException?) {
        }

        override fun onPlayerBuffering(isBuffering: Boolean) {
        }

        override fun onPlayerEnded() {
        }

        override fun onPlayerStopped(position: Long) {
        }

        override fun onVideoSeek(mediaSequence: PlayerMedia?, oldPositionMs: Long, newPositionMs: Long) {
        }

        override fun onFullscreenRequested(requested: Boolean) {
        }

        override fun onSettingsOpened() {
        }

        override fun onPlaybackSpeedChanged(currentSpeed: Float) {
        }

        override fun onInfoOpenRequest(toTab: InfoUi.InfoPagerEnum?, halfWidth: Boolean) {
        }

        override fun onSettingsToMainReturn() {
        }

        override fun onGoToQualitySettings() {
        }

        override fun onGoToSpeedSettings() {
        }

        override fun onPlayerSurfaceClicked() {
        }

        override fun onAdvertClicked() {
        }

        override fun onAdvertSkipped(data: Advert?, statParams: StatParams) {
        }

        override fun onMediaInfoReady(playerMedia: PlayerMedia?, makeSubtitlesDefault: Boolean) {
        }

        override fun onPremiumPurchaseRequest() {
        }

        override fun onCastInitiated(playerMedia: PlayerMedia?) {
        }

        override fun onCastOver(position: Long) {
        }

        override fun onMediaChanged(sequence: Int, playerMedia: PlayerMedia?) {
        }

        override fun onAdvertLoaded(
            position: Int,
            duration: Int,
            isAnyAdvertDisplaying: Boolean,
            isFutureOnly: Boolean
        ) {
        }

        override fun onAdvertScheduled(adsManager: AdsManager?) {
        }

        override fun onAdvertEvent(adEvent: VideoAdPlayer.VideoAdPlayerCallback?, eventName: String?, advert: Advert?) {
        }

        override fun onAdvertUiInitialized(playerView: PlayerView?, ui: ControlsBinding?) {
        }

        override fun onLazyPlayClicked() {
        }

        override fun onLoadControlCreated(loadControl: LoadControl?) {
        }

        override fun onSubtitlesForceDisabled(forcedSubtitlesDisabled: Boolean) {
        }

        override fun onSubtitlesVisiblityToggled(enabled: Boolean) {
        }

        override fun onSubSettingsToggled(isVisible: Boolean) {
        }

        override fun onRepeatClicked() {
        }

        override fun onFullscreenLockToggled(isLocked: Boolean) {
        }

        override fun onSplReady() {
        }

        override fun onSplFail() {
        }
    }

    /**
     * Set the PlayerView holding the UI component.
     */
    var playerView: PlayerView = PlayerView(context)
        set(value) {
            // The colours are applied before the listeners are re-registered. playBgColor comes
            // last, so its drawable is the play button's final background.
            field = value
            accentColor = value.mAccentColor
            playFgColor = value.mAccentColorTertiary
            playBgColor = value.mAccentColorSecondary
            // Removing before adding keeps repeated assignment of the same PlayerView from
            // stacking exoListener on a player. Both the video player and the advert player report
            // to the same listener, and the player getter decides which one is read.
            value.mVideoPlayer?.removeListener(exoListener)
            value.mVideoPlayer?.addListener(exoListener)
            value.mAdvertPlayer?.removeListener(exoListener)
            value.mAdvertPlayer?.addListener(exoListener)
            playerEventListener = value.mInternalListener
            // Recomputes every control against the newly attached view's state and configuration.
            invalidateUi()
        }

    /**
     * Adverts whose markers showAdvertInfoIfNeeded draws along the ad info strip. addAdvertInfo
     * replaces the whole list.
     */
    val adverts: MutableList<Advert> = ArrayList()

    /**
     * Cleared together with adverts in addAdvertInfo.
     */
    val finishedAdverts: MutableList<Advert> = ArrayList()
    private val formatBuilder = StringBuilder()

    /**
     * Current UI visibility mode.
     *
     * @see showUi
     * @see hideUi
     */
    var uiVisible = true

    companion object {
        /**
         * Delay in milliseconds that most button handlers pass to hideUi, restarting the auto-hide
         * countdown after each interaction.
         */
        val DEFAULT_SHOW_DURATION_MS = 3500
    }

    /**
     * Config for the ui. Here you can tell the PlayerUi which buttons and elements should be hidden.
     */
    var uiConfig: UiVisibilityConfig = playerView.responsivityManager.masterConfig
        get() = playerView.responsivityManager.masterConfig

    /**
     * Index 0 is the countdown text shown before skipping is allowed, and index 1 is the text
     * shown once skipping is allowed. updateAdvertProgress picks one and formats it with the
     * remaining whole seconds.
     */
    private val controlTextAdvertPattern = arrayListOf(
        context.getString(R.string.cz_obrirel_lib_player_video_advertisement_skip_after),
        context.getString(R.string.cz_obrirel_lib_player_video_advertisement_skip_now)
    )

    /**
     * The runnables are kept as fields so removeCallbacks can cancel exactly the instance that
     * postDelayed queued. Cancelling this way keeps at most one pending progress tick.
     */
    private val updateProgressAction: Runnable = Runnable { updateProgress() }

    /**
     * Posted by hideUi with a delay. hideUi and showUi(permanent = true) cancel it.
     */
    private val hideAction: Runnable = Runnable { hideUiImpl() }

    /**
     * The three callbacks that change play state, position or timeline each re-derive the affected
     * controls. All of them end in updateProgress, which also restarts the periodic tick.
     */
    val exoListener: Player.EventListener = object : Player.EventListener {
        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
            updatePlayPauseButton()
            updateProgress()
        }

        @Suppress("DEPRECATION")
        override fun onPositionDiscontinuity(@Player.DiscontinuityReason reason: Int) {
            updateNavigation()
            updateProgress()
        }

        override fun onTimelineChanged(timeline: Timeline, @Player.TimelineChangeReason reason: Int) {
            updateNavigation()
            // Runs before updateProgress so that updateSeekbar reads the new multiWindowTimeBar
            // value.
            updateTimeBarMode()
            updateProgress()
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) :
            super(context, attrs, defStyleAttr, defStyleRes)

    /**
     * Properties declared below this block are initialised after it runs. initListeners must
     * therefore touch them only inside click and seek lambdas, which run later.
     */
    init {
        initListeners()
    }

    private fun initListeners() {
        // A tap on the premium banner only reports a purchase request to the player's internal
        // listener.
        ui.playerPremiumContainer.setOnClickListener { playerView.mInternalListener.onPremiumPurchaseRequest() }

        ui.seekWrap.tag = false

        // Surface tap outside lazy mode: notify the listener, forward a click-through for a
        // VAST-hittable current advert, toggle the controls, then let the responsivity manager
        // re-evaluate at the current size. In lazy mode a tap only reveals the play button.
        setOnClickListener {
            if (!lazyMode) {
                playerView.mInternalListener.onPlayerSurfaceClicked()
                (playerView.currentAdvert as? IVastHittable?)?.run {
                    advertClickThrough(
                        context,
                        position,
                        playerView.currentUri
                    )
                }
                if (!uiVisible) {
                    showUi()
                } else {
                    // Hides at once. hideUiImpl still keeps the controls up while paused, while
                    // casting, or while touch exploration is on.
                    hideUi(0)
                }
                playerView.responsivityManager.onPlayerSizeChanged(
                    playerView.width,
                    playerView.height,
                    true
                )
            } else {
                ui.playPause.visible = true
            }
        }
        // When this view is visible, the gear icon rotates and settings open only after the
        // animation ends. Otherwise the first tap only brings the controls back.
        ui.btnSettings.setOnClickListener {
            if (isVisible()) {
                AnimationHelper.rotate(ui.btnSettings, false, object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        playerEventListener.onSettingsOpened()
                    }

                    override fun onAnimationRepeat(animation: Animator) {
                    }

                    override fun onAnimationCancel(animation: Animator) {
                    }

                    override fun onAnimationStart(animation: Animator) {
                    }
                })
            } else {
                showUi()
            }
        }
        ui.btnSubtitles.setOnClickListener {
            if (isVisible()) {
                // With more than one HLS subtitle track, the subtitle settings panel opens. With
                // zero or one track, the tap turns subtitles on or off by inverting
                // currentConfig.isSubtitlesEnabled.
                if (playerView.hlsInnerSubtitles.size > 1) {
                    playerEventListener.onSubSettingsToggled(true)
                } else {
                    playerView.toggleSubtitles(!playerView.currentConfig.isSubtitlesEnabled)
                }
            } else {
                showUi()
            }
            // Every subtitle tap restarts the 3.5 s auto-hide, including the tap that only
            // re-showed the controls.
            hideUi(DEFAULT_SHOW_DURATION_MS)
        }
        // The selected state means muted. The content description always names the opposite
        // action, for example "unmute" while muted. Volume is set to 0 or 1 with nothing in
        // between.
        ui.volume.setOnClickListener { v ->
            v.isSelected = !v.isSelected

            if (v.isSelected) {
                ui.volume.contentDescription = context.getString(R.string.cz_obrirel_lib_player_cd_unmute)
                AnimationHelper.scale(
                    ui.volume,
                    R.drawable.libplayer_mute
                )
            } else {
                ui.volume.contentDescription = context.getString(R.string.cz_obrirel_lib_player_cd_mute)
                AnimationHelper.scale(
                    ui.volume,
                    R.drawable.libplayer_volume
                )
            }
            playerView.setVolume(if (v.isSelected) 0f else 1f)
            hideUi(DEFAULT_SHOW_DURATION_MS)
        }
        ui.btnRichMenu.setOnClickListener {
            toggleInfo(InfoUi.InfoPagerEnum.NOW, true)
        }
        // The empty listener makes the panel clickable, so taps on its empty space are consumed
        // there. Without it they would fall through to the surface listener and toggle the
        // controls.
        ui.controlPanel.setOnClickListener { }
        // In lazy mode the first tap only reports onLazyPlayClicked and leaves lazy mode.
        // Otherwise a visible control plays when neither local playback nor the cast session is
        // playing, and pauses in every other case. A hidden control only re-shows the UI.
        ui.playPause.setOnClickListener { v ->
            v.isSelected = !v.isSelected
            if (lazyMode) {
                playerEventListener.onLazyPlayClicked()
                lazyMode = false
                return@setOnClickListener
            }
            if (this@ControlUi.visible) {
                playerEventListener.onPlayPauseClicked()
                if (!playerView.isPlaying() && (!playerView.isCasting() || !playerView.mCastManager.isPlaying)) {
                    playerView.playInternal()
                } else {
                    playerView.pauseInternal()
                }
            } else {
                showUi()
            }
            hideUi(DEFAULT_SHOW_DURATION_MS)
        }
        // The bar works in percent, from 0 to 100. progressToSeekbarValue and progressBarValue
        // convert between percent and milliseconds.
        ui.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Programmatic updates come from updateSeekbar. Passing -1 makes setSeekSprite
                // hide the preview and bring back the time label.
                if (!fromUser) {
                    runOnUiThread {
                        setSeekSprite(-1)
                    }
                    return
                }

                // The target time sent to onVideoSeek is duration * progress / 100. Example: a
                // 600000 ms video at 25 gives 150000 ms. No seek happens yet; it waits for
                // onStopTrackingTouch.
                playerView.mVideoPlayer?.let { videoPlayer ->
                    playerEventListener.onVideoSeek(
                        null,
                        videoPlayer.currentPosition,
                        videoPlayer.duration * progress / 100
                    )
                }
                // While dragging, the time label and the sprite preview follow the finger.
                runOnUiThread {
                    ui.timeCurrent.text = stringForTime(progressToSeekbarValue(progress))
                    setSeekSprite(progressToSeekbarValue(progress))
                }
            }

            // Cancelling the pending hide keeps the controls up during the drag. The dragging flag
            // stops updateSeekbar from overwriting the bar and the time text.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                removeCallbacks(hideAction)
                dragging = true
            }

            // The actual seek happens only on release. A paused player is resumed through
            // playerView.playInternal.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                dragging = false

                // The player is read once here, so the seek targets whichever player was current
                // at release time.
                val player = this@ControlUi.player
                runOnUiThread {
                    player.seekTo(progressToSeekbarValue(ui.seekBar.progress))
                    if (!player.playWhenReady) {
                        playerView.playInternal()
                    }
                }
            }

        })
        // The selected state means fullscreen. The request reports the new state only after the
        // icon animation ends, so the icon swap finishes before the layout changes.
        ui.btnFullscreen.setOnClickListener { v ->
            v.isSelected = !v.isSelected
            if (v.isSelected) {
                ui.btnFullscreen.contentDescription =
                    context.getString(R.string.cz_obrirel_lib_player_cd_fullscreenButton_selected)
                AnimationHelper.scale(
                    ui.btnFullscreen,
                    R.drawable.libplayer_minimize,
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            playerEventListener.onFullscreenRequested(v.isSelected)
                        }
                    }
                )
            } else {
                ui.btnFullscreen.contentDescription =
                    context.getString(R.string.cz_obrirel_lib_player_cd_fullscreenButton_unselected)
                AnimationHelper.scale(
                    ui.btnFullscreen,
                    R.drawable.libplayer_maximize,
                    object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            playerEventListener.onFullscreenRequested(v.isSelected)
                        }
                    }
                )
            }
            // Sets the same content description as the branch above, derived again from the final
            // selected state.
            ui.btnFullscreen.contentDescription = resources.getString(
                if (v.isSelected) R.string.cz_obrirel_lib_player_cd_fullscreenButton_selected else R.string.cz_obrirel_lib_player_cd_fullscreenButton_unselected
            )
            hideUi(DEFAULT_SHOW_DURATION_MS)
        }
        // The lock button only reports its state. toggleLockVisibility decides whether the button
        // is shown.
        ui.btnLock.setOnClickListener { v ->
            v.isSelected = !v.isSelected
            playerEventListener.onFullscreenLockToggled(v.isSelected)
        }
        // While casting, seek to 20 s before the cast duration, clamped to 0; a 15000 ms duration
        // gives 0. Locally, seekToDefaultPosition moves to the window's default start, and paused
        // playback resumes.
        ui.live.setOnClickListener {
            if (playerView.isCasting()) {
                playerView.mCastManager.seekTo(Math.max(playerView.mCastManager.duration - 20000, 0L))
                if (!playerView.mCastManager.isPlaying) {
                    playerView.playInternal()
                }
            } else {
                player.seekToDefaultPosition()
                hideUi(DEFAULT_SHOW_DURATION_MS)
                if (!player.playWhenReady) {
                    playerView.playInternal()
                }
            }
        }
        // Restarts the current media from position 0 through playerView.
        ui.repeat.setOnClickListener {
            playerView.seekToPosition(0L)
            hideUi(DEFAULT_SHOW_DURATION_MS)
        }

    }

    /**
     * True between the start and the end of a seek-bar drag.
     */
    private var dragging = false

    /**
     * updateTimeBarMode sets this only when showMultiWindowTimeBar is true. Since that is false,
     * updateSeekbar measures only the current window.
     */
    private var multiWindowTimeBar = false

    private val showMultiWindowTimeBar = false

    /**
     * Enable lazy playback mode. `true` to enable.
     */
    var lazyMode = false

    /**
     * Whether the advert markers have been drawn into the ad info container.
     */
    var advertInfo = false

    /**
     * A scratch Window that getWindow refills in updateNavigation, updateSeekbar and
     * canShowMultiWindowTimeBar. It holds whatever the last call stored in it.
     */
    private val currentWindow = Timeline.Window()

    /**
     * URL of the logo last loaded into the product placement view. Each progress tick calls
     * preloadProductPlacement, and this value stops the same image from loading again.
     */
    private var ppViewUrl: String? = null

    /**
     * Loads the Product Placement view image (async).
     *
     * @param ppObject the PP object.
     */
    fun preloadProductPlacement(ppObject: ProductPlacement?) {
        // A new, different URL is loaded with Glide. A null URL, or a null object, resets the view
        // to the built-in drawable. The same URL does nothing. The URL is recorded inside the
        // posted block, so a load still queued for the main thread is not yet remembered.
        if (ppObject?.logoUrl != null && ppObject.logoUrl != ppViewUrl) {
            runOnUiThread {
                Glide.with(context.applicationContext)
                    .load(ppObject.logoUrl)
                    .into(ui.productPlacement)
                ppViewUrl = ppObject.logoUrl
            }
        } else if (ppObject?.logoUrl == null) {
            runOnUiThread {
                ui.productPlacement.setImageResource(R.drawable.ic_player_pp)
            }
            ppViewUrl = null
        }
    }

    /**
     * Opening hides the controls at once and shows the info pager on the requested tab. Both
     * directions switch the underlying controls' accessibility importance through
     * onSettingsOverlayToggled.
     */
    fun toggleInfo(type: InfoUi.InfoPagerEnum, on: Boolean) {
        if (on) {
            hideUi(0)
            infoUi.show(
                type,
                playerView.mPlayerMedia,
                playerEventListener
            )
        } else {
            infoUi.hide()
        }
        onSettingsOverlayToggled(on)
    }

    /**
     * A duration of Long.MIN_VALUE counts as 0, and nothing changes while an advert plays.
     * Placement appears in an opening window, start ≤ position < endingStart, or a closing window,
     * endingEnd ≤ remaining < end, both in whole seconds.
     */
    fun toggleProductPlacementView(productPlacement: ProductPlacement?, duration: Long, position: Long) {
        val durationMs = if (duration == Long.MIN_VALUE) 0L else duration
        if (playerView.isPlayingAdvert) {
            return
        }
        if (productPlacement != null) {
            // Integer division truncates. Example: a 600000 ms duration at position 590400 gives
            // remaining 9 and position 590. With end 20 and endingEnd 5, the closing window
            // applies.
            val remainingSec = (durationMs - position) / 1000
            val positionSec = position / 1000

            val isVisibleBeginning =
                positionSec >= productPlacement.start && positionSec < productPlacement.endingStart
            val isVisibleEnd =
                remainingSec < productPlacement.end && remainingSec >= productPlacement.endingEnd
            val isVisible = isVisibleBeginning || isVisibleEnd

            preloadProductPlacement(productPlacement)
            runOnUiThread {
                // A placement inside its time window still stays hidden when config disables it,
                // while casting, or while an advert is shown.
                ui.productPlacement.visible = !uiConfig.disableProductPlacement &&
                        isVisible &&
                        playerView.mCastManager.isCasting.not() &&
                        playerView.isAdvertShown.not()
            }
        } else {
            runOnUiThread {
                ui.productPlacement.visible = false
            }
        }
    }

    /**
     * The subtitle view shows only when the button is activated. Activation is set by
     * toggleSubtitlesAvailability, so hiding the button also blocks the view.
     */
    fun toggleSubtitlesView(subtitlesVisible: Boolean) {
        runOnUiThread {
            ui.btnSubtitles.isSelected = subtitlesVisible
            ui.subtitleView.visible =
                !uiConfig.disableSubtitleView && !playerView.mCastManager.isCasting && subtitlesVisible && ui.btnSubtitles.isActivated
        }
    }

    /**
     * Hiding the lock clears its selected state without reporting onFullscreenLockToggled.
     */
    fun toggleLockVisibility(lockVisible: Boolean) {
        if (!lockVisible) {
            ui.btnLock.isSelected = false
        }
        ui.btnLock.visible = !uiConfig.disableLock && lockVisible
    }

    /**
     * uiConfig returns the responsivity manager's masterConfig, so this write also changes what
     * invalidateUi later shows.
     */
    fun toggleSubtitlesAvailability(available: Boolean) {
        uiConfig.disableSubtitleSettings = !available
        ui.btnSubtitles.isActivated = available
        ui.btnSubtitles.visible = !uiConfig.disableSubtitleSettings
    }

    /**
     * Cues are still passed on during adverts; the view is only hidden.
     */
    fun onSubtitleCues(cues: List<Cue>) {
        if (playerView.isAdvertShown) {
            ui.subtitleView.visible = false
        }
        ui.subtitleView.onCues(cues)
    }

    /**
     * The transparent image stands in for the icon while loading. updatePlayPauseButton restores
     * play_selector.
     */
    fun toggleLoadingView(loadingVisible: Boolean) {
        runOnUiThread {
            ui.playPause.setImageResource(if (loadingVisible) R.drawable.libplayer_transparent else R.drawable.play_selector)
        }
    }

    /**
     * During adverts the advert caption image is used and the normal one is hidden, and the
     * reverse otherwise. An image loads only when shown and when the media has a caption URL.
     */
    fun toggleCastBackgroundImage(media: PlayerMedia?, show: Boolean) {
        val imageUrl = media?.captionImageUrl
        runOnUiThread {
            if (playerView.isAdvertShown) {
                ui.advertCaptionImage.visible = show
                ui.captionImage.visible = false
                if (show && imageUrl != null) {
                    Glide.with(context.applicationContext)
                        .load(imageUrl)
                        .into(ui.advertCaptionImage)
                }
            } else {
                ui.captionImage.visible = show
                ui.advertCaptionImage.visible = false
                if (show && imageUrl != null) {
                    Glide.with(context.applicationContext)
                        .load(imageUrl)
                        .into(ui.captionImage)
                }
            }
        }
    }

    /**
     * Syncs the fullscreen button with a state set from outside without firing
     * onFullscreenRequested. The lock is offered only in fullscreen.
     */
    fun toggleFullscreenState(isFullscreen: Boolean) {
        ui.btnFullscreen.isSelected = isFullscreen
        ui.btnFullscreen.contentDescription =
            resources.getString(
                if (isFullscreen) {
                    R.string.cz_obrirel_lib_player_cd_fullscreenButton_selected
                } else {
                    R.string.cz_obrirel_lib_player_cd_fullscreenButton_unselected
                }
            )
        toggleLockVisibility(isFullscreen)
    }

    /**
     * Update the UI controls anew (visibility, states, config changes).
     */
    fun invalidateUi() {
        // Recomputes every visibility, size and colour on the main thread from uiVisible,
        // lazyMode, uiConfig and the advert state. The setters of playerView and the colours call
        // it.
        runOnUiThread {
            updatePlayPauseButton()
            updateNavigation()
            // The play button shows with the controls or in lazy mode. When it is hidden, the live
            // and repeat buttons go with it, since they share its position.
            ui.playPause.visible =
                (uiVisible || lazyMode) && !uiConfig.disablePlayPause
            if (!ui.playPause.visible) {
                ui.live.visible = false
                ui.repeat.visible = false
            }
            ui.btnSubtitles.visible =
                (uiVisible && !uiConfig.disableSubtitleSettings && !playerView.isAdvertShown
                        && ui.btnSubtitles.isActivated)
            ui.btnSettings.visible = uiVisible && !uiConfig.disableSettings && !playerView.isAdvertShown
            ui.castGroup.visible = uiVisible && !uiConfig.disableCast
            ui.timeCurrent.visible = uiVisible && !uiConfig.disableTime
            ui.volume.visible = uiVisible && !uiConfig.disableMute
            ui.btnFullscreen.visible = uiVisible && !uiConfig.disableFullscreen
            // The lock appears only while the fullscreen button is selected.
            ui.btnLock.visible = uiVisible && !uiConfig.disableLock && ui.btnFullscreen.isSelected
            // With shrinkProgressSeek, the seek bar and the marker strip stay visible even while
            // the controls are hidden.
            ui.seekBar.visible =
                (uiVisible || uiConfig.shrinkProgressSeek) && !uiConfig.disableProgressSeek
            ui.adInfoContainer.visible =
                (uiVisible || uiConfig.shrinkProgressSeek) && !uiConfig.disableProgressSeek && !playerView.isAdvertShown

            val mPlayerMedia = playerView.mPlayerMedia

            // The title group needs a non-null title, from mediaInfo or from the media itself.
            ui.nowPlayingGroup.visible = (!lazyMode
                    && uiVisible
                    && !uiConfig.disableVideoTitle
                    && !playerView.isAdvertShown && ((mPlayerMedia?.mediaInfo?.title ?: playerView.mPlayerMedia?.title) != null))

            // Prefers the media's own title and falls back to mediaInfo's title when that is null
            // or empty.
            ui.nowPlayingLabel.text =
                if (TextUtils.isEmpty(playerView.mPlayerMedia?.title)) {
                    playerView.mPlayerMedia?.mediaInfo?.title
                } else {
                    playerView.mPlayerMedia?.title
                }

            // The rich-content button needs media with at least one of these: a title, a
            // description, top or following media, chapters or seasons.
            ui.btnRichMenu.visible = (uiVisible && !uiConfig.disableRichContent && !playerView.isAdvertShown && (mPlayerMedia != null)
                    && (!TextUtils.isEmpty(
                mPlayerMedia.mediaInfo.title
            ) || !TextUtils.isEmpty(
                mPlayerMedia.mediaInfo.description
            ) || mPlayerMedia.topMedia.isNotEmpty() || mPlayerMedia.followingMedia.isNotEmpty() || mPlayerMedia.chapters.isNotEmpty() || mPlayerMedia.seasons.isNotEmpty()))
            ui.settingsPanel.setLpwidth(ViewGroup.LayoutParams.WRAP_CONTENT)
            // mutate() gives the thumb its own drawable state, so the alpha change does not reach
            // other users of the same drawable. The thumb is hidden during adverts.
            ui.seekBar.thumb.mutate().alpha = if (playerView.isAdvertShown) 0 else 255
            PlayerUtils.dp2px(context, 4f)
            // Each dimension has a shrunk and a normal variant, chosen by shrinkProgressSeek.
            val adFooterHeight =
                context.resources.getDimensionPixelSize(if (uiConfig.shrinkProgressSeek) R.dimen.libplayer_adInfo_shrunk_height else R.dimen.libplayer_adInfo_height)
            val footerTopPadding =
                context.resources.getDimensionPixelSize(if (uiConfig.shrinkProgressSeek) R.dimen.libplayer_adInfo_shrunk_top_padding else R.dimen.libplayer_adInfo_top_padding)
            val footerBottomPadding =
                context.resources.getDimensionPixelSize(if (uiConfig.shrinkProgressSeek) R.dimen.libplayer_adInfo_shrunk_bottom_padding else R.dimen.libplayer_adInfo_bottom_padding)
            // valueByApiSafe picks, against API level 23, between the min-height dimension and
            // WRAP_CONTENT.
            val seekBarHeight = valueByApiSafe(
                23,
                {
                    context.resources.getDimensionPixelSize(if (uiConfig.shrinkProgressSeek) R.dimen.libplayer_bar_shrunk_minheight else R.dimen.libplayer_bar_minheight)
                }, {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                }
            )
            val seekTopPadding =
                context.resources.getDimensionPixelSize(if (uiConfig.shrinkProgressSeek) R.dimen.libplayer_bar_shrunk_top_padding else R.dimen.libplayer_bar_top_padding)
            val seekBottomPadding =
                context.resources.getDimensionPixelSize(if (uiConfig.shrinkProgressSeek) R.dimen.libplayer_bar_shrunk_bottom_padding else R.dimen.libplayer_bar_bottom_padding)
            val seekBarMinHeight =
                context.resources.getDimensionPixelSize(if (uiConfig.shrinkProgressSeek) R.dimen.libplayer_bar_shrunk_minheight else R.dimen.libplayer_bar_minheight)
            ui.seekBar.setLpheight(seekBarHeight)
            ui.seekBar.minimumHeight = seekBarMinHeight
            ui.seekBar.setPaddingBottom(seekBottomPadding)
            ui.seekBar.setPaddingTop(seekTopPadding)
            ui.adInfoContainer.setPaddingTop(footerTopPadding)
            ui.adInfoContainer.setPaddingBottom(footerBottomPadding)
            ui.adInfoContainer.setLpheight(adFooterHeight)
            // Shrunk mode outside lazy mode turns the seek bar into a non-interactive progress
            // line with no thumb. It also keeps the control panel visible.
            if (uiConfig.shrinkProgressSeek && !lazyMode) {
                ui.seekBar.isEnabled = false
                ui.seekBar.thumb.mutate().alpha = 0
                ui.seekBar.visible = true
                ui.seekWrap.visible = true
                ui.controlPanel.visible = true
            } else {
                // Otherwise the bar is re-laid-out and re-enabled. advertInfo is reset so the
                // markers are redrawn at the end, and the progress turns yellow during adverts and
                // accent-coloured otherwise.
                invalidateSeekbarSize()
                ui.seekBar.isEnabled = true
                advertInfo = false
                ui.seekBar.thumb.mutate().alpha = if (playerView.isAdvertShown) 0 else 255
                setProgressColor(if (playerView.isAdvertShown) Color.YELLOW else accentColor)
            }

            // Advert-only widgets are switched on here. updateProgress hides them again once the
            // advert ends.
            if (playerView.isAdvertShown) {
                ui.skipAdContainer.visible = !uiConfig.disableAdSkip
                ui.playerPremiumContainer.visible =
                    (!uiConfig.disablePremiumBanner && playerView.showPremiumPurchaseBanner
                            && !PlayerView.isPremium)
                ui.adCount.visibility =
                    if (uiConfig.disableAdCount) View.INVISIBLE else View.VISIBLE
            }
            // Disabling rich content closes the info pager, the transfer view and every settings
            // panel.
            if (uiConfig.disableRichContent) {
                ui.infoInclude.root.visible = false
                playerView.ui?.transfer?.hide(true)
                ui.qualitySettings.visible = false
                ui.mainSettings.visible = false
                ui.subtitleSettings.visible = false

            }
            // Runs last so the markers are drawn with the container's final padding and height.
            showAdvertInfoIfNeeded()
        }
    }

    fun invalidateSeekbarSize() {
        fromApi(23, { }, {
            // Forces the seek bar to re-layout by briefly changing its height
            if (!uiConfig.shrinkProgressSeek) {
                ui.seekBar.setLpheight(
                    if (ui.seekBar.measuredHeight > 0 && position > 1000) {
                        ui.seekBar.measuredHeight
                    } else {
                        1
                    }
                )
                setLpheight(height - 1)

                ui.seekBar.postDelayed({
                    ui.seekBar.setLpheight(ViewGroup.LayoutParams.WRAP_CONTENT)
                    setLpheight(ViewGroup.LayoutParams.MATCH_PARENT)
                }, 100)
            }
        })
    }

    /**
     * Every measure pass marks the markers stale, so the next showAdvertInfoIfNeeded redraws them
     * against the new container width.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        advertInfo = false
    }

    /**
     * Entering lazy mode with a known future-media duration shows that duration, for example 95000
     * ms as "01:35". Leaving lazy mode hides the indicator. The control panel stays hidden in lazy
     * mode or when disabled.
     */
    fun toggleLazyMediaUi(isLazy: Boolean = true) {
        lazyMode = isLazy
        val startSuggestedTime = playerView.lazyFuture.mFutureMedia?.duration ?: 0L
        if (startSuggestedTime > 0 && lazyMode) {
            ui.durationIndicator.text = stringForTime(startSuggestedTime)
            ui.durationIndicator.visible = !uiConfig.disableDurationIndicator
        }

        if (lazyMode) {
            ui.playPause.visible = !uiConfig.disablePlayPause
        } else {
            ui.durationIndicator.visible = false
        }
        ui.nowPlayingGroup.visible = !lazyMode
        ui.controlPanel.visible = if (lazyMode || uiConfig.disableControlPanel) false else true
        updatePlayPauseButton()
    }

    /**
     * Set the main controls area to visible state.
     */
    fun showUi(permanent: Boolean = false) {
        // Shows the main controls, then refreshes live and seek availability through
        // updateNavigation. The responsivity manager is told the current size so it can apply its
        // rules.
        uiVisible = true
        ui.playPause.visible =
            !uiConfig.disablePlayPause
        ui.controlPanelTop.visible = true
        ui.topgradient.visible =
            true
        ui.gradient.visible =
            true
        ui.controlPanel.visible =
            !uiConfig.disableControlPanel
        updateNavigation()
        // A permanent show cancels any pending hide. A normal show schedules a hide after 3.5 s.
        if (!permanent) {
            hideUi(DEFAULT_SHOW_DURATION_MS)
        } else {
            removeCallbacks(hideAction)
        }
        playerView.responsivityManager.onPlayerSizeChanged(
            playerView.width,
            playerView.height,
            true
        )
    }

    /**
     * Hides the UI controls after the given delay, or immediately when the delay is not positive.
     */
    fun hideUi(delay: Int = 0) {
        // A pending hide is cancelled first, so the latest call wins. hideUi(3500) followed by
        // hideUi(0) hides at once with nothing left queued.
        removeCallbacks(hideAction)
        if (delay > 0) {
            postDelayed(hideAction, delay.toLong())
        } else {
            hideUiImpl()
        }
    }

    private fun hideUiImpl() {
        // The controls hide only while local playback is running, no cast is active and touch
        // exploration is off. Otherwise the call leaves them on screen.
        if (!playerView.mCastManager.isCasting && playerView.isPlaying() && !isAccessibilityMode) {
            uiVisible = false
            ui.repeat.visible = false
            ui.live.visible = false
            ui.btnRichMenu.visible = false

            ui.playPause.visible = false
            // In shrunk mode the panel stays up so the thin progress line remains visible.
            if (!uiConfig.shrinkProgressSeek) {
                ui.controlPanel.visible = false
            }
            ui.nowPlayingGroup.visible = false
            ui.gradient.visible = false
            ui.topgradient.visible = false
        }
    }

    /**
     * A static image resource wins over text data. The close button appears only when skipOffset
     * is set, and skipOffset also becomes its content description. When the advert has no
     * non-linear part, the group's visibility is left as it was.
     */
    fun toggleVastNonLinearAdvert(vastAdvert: VastAdvert?, show: Boolean) {
        if (show && vastAdvert != null) {
            val nonLinear = vastAdvert.nonLinear
            runOnUiThread {
                nonLinear?.run {
                    if (staticResource != null) {
                        ui.nonLinearText.visible = false
                        ui.nonLinear.apply {
                            Glide
                                .with(context.applicationContext)
                                .load(staticResource)
                                .into(this)
                            visible = true
                        }
                    } else if (!TextUtils.isEmpty(data)) {
                        ui.nonLinearText.run {
                            text = data
                            visible = true
                        }
                        ui.nonLinear.visible = false
                    }
                    ui.nonLinearClose.run {
                        visibility = if (skipOffset != null) View.VISIBLE else View.GONE
                        if (skipOffset != null) {
                            contentDescription = skipOffset
                            setOnClickListener {
                                playerView.mInternalListener.onAdvertSkipped(
                                    vastAdvert,
                                    playerView.statParamsExtractor.getStatParams(true)
                                )
                                // Closing reports the skip and hides only the image view.
                                ui.nonLinear.visible = false
                            }
                        }
                    }
                    ui.nonLinearGroup.visible = true
                }
            }
        } else {
            ui.nonLinearGroup.visible = false
        }
    }

    /**
     * Sets up the error layout. Tapping the error schedules a hide. Retry re-sets the current
     * media with the advert manager's future adverts and then clears the error through onSplReady.
     * The error is first hidden, and shown with errText only when errCancel is false.
     */
    var splFailRunnable = Runnable {
        playerView.ui?.errLayout?.error?.run {
            setOnClickListener { hideUi(DEFAULT_SHOW_DURATION_MS) }
            visible = false
        }
        playerView.ui?.errLayout?.retry?.run {
            setOnClickListener {
                playerView.mAdvertManager?.let { manager ->
                    val futureAdverts = manager.futureAdverts
                    playerView.mPlayerMedia?.let {
                        it.initAdverts = futureAdverts.toMutableList()

                        playerView.setMedia(it)
                    }
                    onSplReady()
                }
            }
        }
        if (!errCancel) {
            val text = playerView.ui?.errLayout?.text
            text?.text = errText
            playerView.ui?.errLayout?.error?.visible = true
        }
    }

    /**
     * Message shown by splFailRunnable. onSplFail sets it and onSplReady clears it.
     */
    var errText = ""

    /**
     * Set by onSplReady, so a splFailRunnable that still runs leaves the error hidden.
     */
    var errCancel = false

    /**
     * Clears the error state, removes the pending failure runnable and hides the caption image and
     * the error view.
     */
    fun onSplReady() {
        errText = ""
        errCancel = true

        cancelOnUiThread(splFailRunnable)

        runOnUiThread {
            ui.captionImage.visible = false
            playerView.ui?.errLayout?.error?.visible = false
        }
    }

    /**
     * Runs the failure runnable directly on the main thread, or posts it from any other thread.
     */
    fun onSplFail(text: String) {
        errText = text
        errCancel = false
        runOnUiThread(splFailRunnable)
    }

    /**
     * While an overlay is open, the controls below it drop out of the accessibility tree so screen
     * readers stay in the overlay. Closing the overlay sets them back to AUTO. The media route
     * button is looked up by id and skipped when absent.
     */
    fun onSettingsOverlayToggled(on: Boolean) {
        findViewById<View>(R.id.media_route_button)?.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ui.castGroup.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ui.bottomControlGroup.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ui.bottomPart.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ui.controlPanel.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ui.btnSubtitles.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ui.btnSettings.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ui.volume.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ui.playPause.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ui.btnFullscreen.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ui.timeCurrent.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ui.repeat.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ui.live.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ui.seekBar.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ui.settingsPanel.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        ui.btnRichMenu.importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        importantForAccessibility =
            if (on) View.IMPORTANT_FOR_ACCESSIBILITY_NO else View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
    }

    /**
     * The advert info button works only for adverts with a click-through link and only when not
     * disabled. Otherwise its listener is removed. The pause-ad group is forced hidden when pause
     * adverts are disabled.
     */
    fun toggleAdvertUi(advert: Advert?) {
        runOnUiThread {
            if (advert?.clickThroughLink != null) {
                ui.btnAdvertInfo.setOnClickListener {
                    playerEventListener.onAdvertClicked()
                }
            } else {
                ui.btnAdvertInfo.setOnClickListener(null)
            }

            ui.btnAdvertInfo.visible =
                !uiConfig.disableAdvertVisit && advert?.clickThroughLink != null

            if (uiConfig.disablePauseAd) {
                ui.nonLinearGroup.visible = false
            }
        }
    }

    /**
     * Uses a fresh Handler on the main looper to remove the runnable.
     */
    fun cancelOnUiThread(r: Runnable) {
        Handler(Looper.getMainLooper()).removeCallbacks(r)
    }

    /**
     * On the main thread the action runs synchronously. From other threads it is posted, so the
     * change may not be visible yet when the call returns.
     */
    fun runOnUiThread(action: Runnable) {
        if (Looper.getMainLooper() == Looper.myLooper()) action.run() else Handler(Looper.getMainLooper()).post(action)
    }

    /**
     * Lambda form of the overload above, with the same synchronous-or-posted behaviour.
     */
    fun runOnUiThread(action: () -> Unit) {
        if (Looper.getMainLooper() == Looper.myLooper()) action.invoke() else Handler(Looper.getMainLooper()).post { action.invoke() }
    }


    /**
     * The player in use: the advert player while an advert is shown, otherwise the video player.
     */
    val player: ExoPlayer
        get() = (if (playerView.isAdvertShown) playerView.mAdvertPlayer else playerView.mVideoPlayer)
            ?: PlayerUtils.factoryExoplayer(context)

    /**
     * Updates button icon and playState.
     */
    private fun updatePlayPauseButton() {
        // The playing state comes from the cast session while casting and from playWhenReady
        // otherwise. Lazy mode forces it to false. The selected flag drives play_selector's icon,
        // and the description names the action a tap would take.
        runOnUiThread {
            val playWhenReady = player.playWhenReady
            val playing =
                (if (playerView.mCastManager.isCasting) playerView.mCastManager.isPlaying else playWhenReady) && !lazyMode
            val playPauseDescription = resources.getString(
                if (playing) R.string.exo_controls_pause_description else R.string.exo_controls_play_description
            )
            ui.playPause.contentDescription = playPauseDescription
            ui.playPause.isSelected = playing
            ui.playPause.setImageResource(R.drawable.play_selector)
        }
    }

    /**
     * Refresh the seekbar and timestamp in response to playback state change.
     */
    private fun updateProgress() {
        // While casting, every tick calls showUi, which keeps the controls up. hideUiImpl also
        // refuses to hide during a cast.
        if (playerView.mCastManager.isCasting) {
            showUi()
        }
        showAdvertInfoIfNeeded()
        runOnUiThread {
            ui.seekBar.thumb.mutate().alpha =
                if (playerView.isAdvertShown || uiConfig.shrinkProgressSeek) 0 else 255
            // During an advert, seeking is off and the skip countdown drives progress. Otherwise
            // the advert widgets are hidden and the bar follows the video, enabled unless shrunk.
            if (playerView.isAdvertShown) {
                ui.seekBar.isEnabled = false
                updateAdvertProgress()
                ui.skipAdContainer.visible = !uiConfig.disableAdSkip
                ui.playerPremiumContainer.visible =
                    (playerView.showPremiumPurchaseBanner
                            && !uiConfig.disablePremiumBanner
                            && !PlayerView.isPremium)
            } else {
                ui.skipAdContainer.visible = false
                ui.playerPremiumContainer.visible = false
                ui.seekBar.isEnabled = !uiConfig.shrinkProgressSeek
                updateVideoProgress()
            }


        }
    }

    /**
     * Updates the seek bar availability and the live stream controls.
     */
    private fun updateNavigation() {
        // Skipped while this view is hidden. An empty timeline counts as neither seekable nor
        // dynamic, and seekability and liveness come from the current window.
        if (!this@ControlUi.visible) {
            return
        }
        val player = this.player
        val timeline = player.currentTimeline
        val isSeekable: Boolean
        val isDynamic: Boolean
        if (timeline.isEmpty) {
            isSeekable = false
            isDynamic = false
        } else {
            timeline.getWindow(player.currentWindowIndex, currentWindow)
            isSeekable = currentWindow.isSeekable
            isDynamic = currentWindow.isDynamic
        }
        // liveDelay is the window length minus its default start. Example: a 60000 ms window with
        // default 45000 gives 15000. Playback is then at live when the position is nonzero, at
        // least 60000 - 30000 = 30000, and playWhenReady is set.
        val liveDelay = currentWindow.durationMs - currentWindow.defaultPositionMs
        val atLiveExo = isDynamic && player.currentPosition != 0L && player.currentPosition >= player.duration - 2 * liveDelay && player.playWhenReady
        val atLiveCast = playerView.isCasting() && isDynamic && playerView.mCastManager.position != 0L && playerView.mCastManager.position >= playerView.mCastManager.duration - 2 * liveDelay
        runOnUiThread {
            ui.seekBar.isEnabled = isSeekable
            if (uiVisible) {
                ui.repeat.visible = isDynamic && !uiConfig.disableLiveUi
                ui.live.visible = isDynamic && !uiConfig.disableLiveUi
                // The live button is tinted with the accent colour at the live edge and plain
                // behind it.
                ui.live.background = if (!atLiveExo && !atLiveCast) ContextCompat.getDrawable(
                    context,
                    R.drawable.libplayer_centerbackground
                ) else TintUtils.getTintedDrawableByColor(
                    context,
                    ContextCompat.getDrawable(context, R.drawable.libplayer_centerbackground)!!,
                    accentColor,
                    true
                )
            }
            // The live indicator updates even while the controls are hidden.
            ui.liveIndicator.visible =
                !uiConfig.disableLiveUi && !uiConfig.disableLiveIndicator && (atLiveExo || atLiveCast)
        }
    }

    private fun updateAdvertProgress() {
        runOnUiThread {
            // Without a current advert there is nothing to show, so no tick is scheduled from
            // here.
            val advert = playerView.currentAdvert ?: return@runOnUiThread

            ui.skipAdContainer.visible = !uiConfig.disableAdSkip

            // Position and duration come from the cast session when an advert is being cast, and
            // from the advert player otherwise, with 0 when it is null.
            val position = if (playerView.mCastManager.isCastingAdvert) {
                playerView.mCastManager.position
            } else {
                playerView.mAdvertPlayer?.currentPosition ?: 0L
            }
            val duration = if (playerView.mCastManager.isCastingAdvert) {
                playerView.mCastManager.duration
            } else {
                playerView.mAdvertPlayer?.duration ?: 0L
            }

            // FIXED_ADVERTISEMENT makes the skip threshold equal to the full duration.
            val skippableAfter =
                (if (advert.skippableAfter == Advert.FIXED_ADVERTISEMENT) duration else advert.skippableAfter).toLong()

            // Skipping needs a non-negative threshold already reached, and more than 500 ms
            // played.
            val canSkipAdvert = (skippableAfter in 0L..position) && position > 500

            // The countdown rounds to the nearest second. Example: a threshold of 5000 at position
            // 1200 gives (3800 + 500) / 1000 = 4, shown with pattern 0. Once the position reaches
            // 5000, pattern 1 is used.
            if (skippableAfter != duration && duration >= 0 && skippableAfter >= 0) {
                val skipSeconds = ((skippableAfter - position + 500) / 1000) * 1000
                ui.skipAd.text = String.format(
                    controlTextAdvertPattern[if (skippableAfter in 0..position) 1 else 0],
                    skipSeconds.toInt() / 1000
                )
            } else {
                // Fixed adverts, and adverts with negative values, show only the plain advert
                // label.
                ui.skipAd.setText(R.string.cz_obrirel_lib_player_video_advert_label)
            }

            // The skip listener is attached again on every tick once skipping is allowed, and
            // removed before that.
            if (canSkipAdvert) {
                ui.skipAdContainer.setOnClickListener {
                    playerEventListener.onAdvertSkipped(
                        advert,
                        playerView.statParamsExtractor.getStatParams(true)
                    )
                    ui.nonLinear.visible = false
                }
            } else {
                ui.skipAdContainer.setOnClickListener(null)
            }

            // Update progress bar
            updateSeekbar()
            // The next tick is timed from the advert position, not the video position.
            prepareNextUpdate(position)
        }
    }

    private fun updateSeekbar() {
        if (!this@ControlUi.visible) {
            return
        }
        val player = this.player
        val position: Long
        val duration: Long
        val bufferedPosition: Long
        // While casting, position and duration come from the cast session, and the buffer equals
        // the position.
        if (playerView.mCastManager.isCasting) {
            position = playerView.mCastManager.position
            duration = playerView.mCastManager.duration
            bufferedPosition = position
        } else {
            val timeline = player.currentTimeline
            var durationUs: Long = 0
            var adjustedCurrentPeriodStartUs: Long = 0
            // The loop sums window durations and records the offset of the current window. Example
            // with multiWindowTimeBar set: windows of 30 s and 60 s with current index 1 give
            // offset 30 s and duration 90 s. With the flag clear, the loop covers only the current
            // window and the offset is 0.
            if (!timeline.isEmpty) {
                val currentWindowIndex = player.currentWindowIndex
                val firstWindowIndex = if (multiWindowTimeBar) 0 else currentWindowIndex
                val lastWindowIndex =
                    if (multiWindowTimeBar) timeline.windowCount - 1 else currentWindowIndex
                for (j in firstWindowIndex..lastWindowIndex) {
                    if (j == currentWindowIndex) {
                        adjustedCurrentPeriodStartUs = durationUs
                    }
                    timeline.getWindow(j, currentWindow)
                    // A window with unset duration ends the summation.
                    if (currentWindow.durationUs == C.TIME_UNSET) {
                        Assertions.checkState(!multiWindowTimeBar)
                        break
                    }
                    durationUs += currentWindow.durationUs
                }
            }
            duration = C.usToMs(durationUs)
            val currentWindowPositionMs = C.usToMs(adjustedCurrentPeriodStartUs)
            position = player.currentPosition + currentWindowPositionMs
            bufferedPosition = player.bufferedPosition + currentWindowPositionMs
        }
        stringForTime(duration)
        // While dragging, the time label and the primary progress are left to the seek listener.
        // The buffered progress still updates.
        if (!dragging) {
            ui.timeCurrent.text = "${stringForTime(position)}/${stringForTime(duration)}"
            ui.timeCurrent.contentDescription =
                resources.getString(R.string.cz_obrirel_lib_player_cd_position, stringForTime(position))
        }
        if (!dragging) {
            ui.seekBar.progress = progressBarValue(position)
        }
        // progressBarValue divides by player.duration, not by the summed duration computed above.
        ui.seekBar.secondaryProgress = progressBarValue(bufferedPosition)
    }

    private fun updateTimeBarMode() {
        // Multi-window mode needs the showMultiWindowTimeBar switch and a timeline that qualifies.
        multiWindowTimeBar = showMultiWindowTimeBar && canShowMultiWindowTimeBar(
            player.currentTimeline, currentWindow
        )
    }

    private fun canShowMultiWindowTimeBar(timeline: Timeline, window: Timeline.Window): Boolean {
        // A timeline qualifies only with at most 100 windows, each with a known duration.
        if (timeline.windowCount > 100) {
            return false
        }
        for (i in 0 until timeline.windowCount) {
            if (timeline.getWindow(i, window).durationUs == C.TIME_UNSET) {
                return false
            }
        }
        return true
    }

    /**
     * An unset time counts as 0, and half seconds round up. 59500 ms gives "01:00", and 3725000 ms
     * gives "1:02:05". String.format uses the default locale.
     */
    fun stringForTime(timeMs: Long): String {
        var timeMs = timeMs
        if (timeMs == C.TIME_UNSET) {
            timeMs = 0
        }
        val totalSeconds = (timeMs + 500L) / 1000L
        val seconds = totalSeconds % 60L
        val minutes = totalSeconds / 60L % 60L
        val hours = totalSeconds / 3600L
        formatBuilder.setLength(0)
        return if (hours > 0L) String.format("%d:%02d:%02d", hours, minutes, seconds)
        else String.format("%02d:%02d", minutes, seconds).toString()
    }

    private fun progressBarValue(position: Long): Int {
        val duration = player.duration
        // Percent of the current player's duration, 0 when it is unset or zero. Example: 150000 of
        // 600000 gives 25.
        return if (duration == C.TIME_UNSET || duration == 0L) 0 else (position * 100 / duration).toInt()
    }

    private fun updateVideoProgress() {
        updateSeekbar()

        // Uses the position property, which reads the cast position when casting video.
        prepareNextUpdate(position)
    }

    private fun prepareNextUpdate(position: Long) {
        // Only one tick stays pending. Idle and ended states stop the cycle until a listener event
        // restarts it.
        removeCallbacks(updateProgressAction)
        val playbackState = player.playbackState
        if (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED) {
            var delayMs: Long
            // While playing and ready, ticks land on whole-second boundaries so the clock changes
            // on time. Position 12850 gives 150 ms, which is under 200, so the delay becomes 1150.
            // Paused or buffering playback polls every 1000 ms.
            if (player.playWhenReady && playbackState == Player.STATE_READY) {
                delayMs = 1000 - position % 1000
                if (delayMs < 200) {
                    delayMs += 1000
                }
            } else {
                delayMs = 1000
            }
            postDelayed(updateProgressAction, delayMs)
        }
    }

    /**
     * The cast position while casting video, and the current player's position otherwise.
     */
    private val position: Long
        get() = if (playerView.mCastManager.isCastingVideo) playerView.mCastManager.position else player.currentPosition

    /**
     * Are the main controls visible?
     */
    fun isVisible(): Boolean {
        // Returns this view's visible extension value. The click handlers use it to choose between
        // acting and only re-showing the UI.
        return visible
    }

    /**
     * Converts progress bar value to actual video position in milliseconds
     *
     * @param progress value within 0 to 100
     * @return video position in ms
     */
    fun progressToSeekbarValue(progress: Int): Long {
        // Inverse of progressBarValue. 25 on a 600000 ms player gives 150000, and an unset
        // duration gives 0.
        val duration = player.duration
        return if (duration != C.TIME_UNSET) progress * duration / 100 else 0
    }

    val isAccessibilityMode: Boolean
        get() {
            // True only when accessibility is on and touch exploration is active. In that mode
            // hideUiImpl keeps the controls visible and setSeekSprite does nothing.
            val am =
                context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager?
            return am!!.isEnabled && am.isTouchExplorationEnabled
        }

    /**
     * Works only when the progress drawable is a LayerDrawable. The progress layer is multiplied
     * by the colour. The buffer layer uses the colour blended 65% toward white, so pure red gets
     * green and blue of about 165. The thumb is tinted too, except during adverts.
     */
    fun setProgressColor(color: Int) {
        val layerDrawable = ui.seekBar.progressDrawable as? LayerDrawable
        layerDrawable?.let { drawable ->
            drawable.findDrawableByLayerId(android.R.id.progress).apply {
                setColorFilter(color, PorterDuff.Mode.MULTIPLY)
                drawable.setDrawableByLayerId(android.R.id.progress, this)
            }

            drawable.findDrawableByLayerId(android.R.id.secondaryProgress).apply {
                val secondaryColor = ColorUtils.blendARGB(color, Color.WHITE, 0.65f)
                setColorFilter(secondaryColor, PorterDuff.Mode.MULTIPLY)
                drawable.setDrawableByLayerId(android.R.id.secondaryProgress, this)
            }

            ui.seekBar.progressDrawable = drawable
        }

        val thumb = ui.seekBar.thumb
        if (layerDrawable != null && thumb != null && !playerView.isAdvertShown) {
            thumb.setColorFilter(color, PorterDuff.Mode.MULTIPLY)
            ui.seekBar.thumb = thumb
        }
    }

    /**
     * A negative progress, or an unready sprite, hides the preview and restores the time label.
     */
    fun setSeekSprite(progress: Long) {
        if (isAccessibilityMode) {
            return
        }

        if (progress >= 0 && playerView.currentMedia?.spl?.seekSprite?.isValidAndReady == true) {
            var spriteHeight = ui.seekSpriteView.height
            var spriteWidth = ui.seekSpriteView.width
            playerView.currentMedia?.spl?.seekSprite?.let { seekSprite ->
                val frame = seekSprite.getFrame(progress)
                // Every frame has it's own picture, so we check that the frame is updated,
                // and if so we update the image an cache the frame for this time slot.
                // This is to prevent unnecessary image updates.
                val tag = ui.seekSpriteView.tag

                // The frame number cached in the tag skips reloading the bitmap when the finger
                // stays within one sprite frame.
                if (!(tag is Int && frame == tag)) {
                    val bitmap = seekSprite.getSheetBitmap(progress)
                    ui.seekSpriteView.setImageBitmap(bitmap)
                    ui.seekSpriteView.tag = frame

                    bitmap?.let {
                        // Scale the sprite by the screen density, limited to a third of the view height.
                        val displayMetrics = context.resources.displayMetrics
                        // Height is the bitmap height scaled by density and capped at a third of
                        // this view's height, and width follows 16:9 with integer division. A 90
                        // px bitmap at 320 dpi gives 180; with a view 450 tall the cap of 150
                        // wins, and 150 / 9 * 16 = 256.
                        spriteHeight = Math.min(height / 3, (it.height * (displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT.toFloat())).toInt()).also { h ->
                            spriteWidth = h / 9 * 16
                        }
                    }
                }

                ui.seekSpriteGroup.visible = uiVisible && !uiConfig.disableSeekSprites
                ui.timeCurrent.visible = false
            }

            val lp = ui.seekSpriteGroup.layoutParams as ViewGroup.MarginLayoutParams?

            val thumbBounds = ui.seekBar.thumb?.bounds


            if (lp != null && thumbBounds != null) {
                // Centres the preview over the thumb and clamps its left margin between 16 px and
                // the room left at the right edge.
                lp.setMargins(
                    Math.min(
                        Math.max(
                            16, thumbBounds.centerX() - (ui.seekSpriteGroup.width / 2) + (thumbBounds.width() / 2)
                        ), width - ui.seekSpriteGroup.width
                    ), 0, 0, 0
                )
                ui.seekSpriteGroup.layoutParams = lp

                // The sprite view is resized only when the height changes, which avoids a layout
                // pass on every drag step.
                if (spriteHeight != ui.seekSpriteView.layoutParams.height) {
                    val lpSpriteView = ui.seekSpriteView.layoutParams as ViewGroup.MarginLayoutParams?
                    lpSpriteView?.height = spriteHeight
                    lpSpriteView?.width = spriteWidth
                    ui.seekSpriteView.layoutParams = lpSpriteView
                }
                // Copies the target time that onProgressChanged just wrote into timeCurrent.
                ui.timeCurrentSeek.text = ui.timeCurrent.text
            }
        } else {
            ui.seekSpriteView.setImageBitmap(null)
            ui.seekSpriteGroup.visible = false
            ui.timeCurrent.visible = uiVisible && !uiConfig.disableTime
        }
    }


    /**
     * Mimics the onKeyDown(KeyEvent) for the initial View on which Dpad control is attempted.
     *
     * @param event the actual keyEvent from view
     * @return `true` if event was handled
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only key-down events are handled, and they act on the current player directly. Right and
        // fast-forward jump 15 s, capped at the duration. Left and rewind go back 5 s, floored at
        // 0, so 3000 becomes 0. Play and pause keys set playWhenReady. Handled keys show the UI
        // and are consumed.
        val player = this.player
        if (event.action != KeyEvent.ACTION_DOWN) {
            return super.dispatchKeyEvent(event)
        }

        when (event.keyCode) {
            KeyEvent.KEYCODE_MEDIA_FAST_FORWARD, KeyEvent.KEYCODE_DPAD_RIGHT -> {
                player.seekTo(Math.min(player.currentPosition + 15000, player.duration))
            }
            KeyEvent.KEYCODE_MEDIA_REWIND, KeyEvent.KEYCODE_DPAD_LEFT -> {
                player.seekTo(Math.max(player.currentPosition - 5000, 0L))
            }
            KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE -> {
                player.playWhenReady = !player.playWhenReady
            }
            KeyEvent.KEYCODE_MEDIA_PLAY -> {
                player.playWhenReady = true
            }
            KeyEvent.KEYCODE_MEDIA_PAUSE -> {
                player.playWhenReady = false
            }
            else -> {
                return super.dispatchKeyEvent(event)
            }
        }
        showUi()
        return true
    }

    /**
     * Replaces the marker list and clears the finished list and the drawn markers. Resetting
     * advertInfo makes the next showAdvertInfoIfNeeded redraw them.
     */
    fun addAdvertInfo(adverts: List<Advert>) {
        runOnUiThread {
            advertInfo = false
            ui.adInfoContainer.removeAllViews()
            this.adverts.clear()
            finishedAdverts.clear()
            this.adverts.addAll(adverts)
        }
    }

    /**
     * Draws the markers once per reset, and only after the video duration is known. Only adverts
     * with showAfterTime ≤ 0 get a marker. Example: showTime 300000 on a 600000 ms video with a
     * strip 1000 px wide gives a 40 px marker at 500 px.
     */
    private fun showAdvertInfoIfNeeded() {
        val duration = playerView.mVideoPlayer?.duration ?: 0L
        if (!advertInfo && duration > 0) {
            runOnUiThread {
                ui.adInfoContainer.removeAllViews()
                advertInfo = true
                adverts.filter { it.showAfterTime <= 0 }.forEach {
                    val position = it.showTime.toFloat() / duration * ui.adInfoContainer.width
                    View(context).apply {
                        setBackgroundColor(Color.YELLOW)
                        layoutParams = FrameLayout.LayoutParams(
                            ui.adInfoContainer.width / 25,
                            ui.adInfoContainer.height,
                        ).apply {
                            setMargins(
                                position.toInt(),
                                0,
                                0,
                                0
                            )
                        }
                    }.also { view ->
                        ui.adInfoContainer.addView(view)
                    }
                }
            }
        }
    }

    /**
     * The unpressed state keeps the drawable as it is, and the pressed state uses a copy tinted
     * with the colour. The accentColor setter uses this for the round button backgrounds.
     */
    private fun addColorState(@DrawableRes resId: Int, @ColorInt selectedColor: Int): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        val selectedSource: Drawable =
            TintUtils.getTintedDrawableByColor(
                context,
                ContextCompat.getDrawable(context, resId)!!,
                selectedColor,
                true
            )
        stateListDrawable.addState(
            intArrayOf(-android.R.attr.state_pressed),
            ContextCompat.getDrawable(context, resId)
        )
        stateListDrawable.addState(
            intArrayOf(android.R.attr.state_pressed),
            selectedSource
        )
        return stateListDrawable
    }

}
