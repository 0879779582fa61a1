package cz.obrirel.lib_player

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleObserver
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.text.TextOutput

import cz.obrirel.kommons.kexts.setVisible
import cz.obrirel.lib_player.advert.AdvertManager
import cz.obrirel.lib_player.audio.AudioService
import cz.obrirel.lib_player.castv3.CastDisabledProvider
import cz.obrirel.lib_player.castv3.CastManager
import cz.obrirel.lib_player.castv3.ICastListener
import cz.obrirel.lib_player.castv3.ICastProvider
import cz.obrirel.lib_player.core.InternalPlayerListenerImpl
import cz.obrirel.lib_player.core.PlayerCore
import cz.obrirel.lib_player.databinding.ControlCastBinding
import cz.obrirel.lib_player.databinding.PlayerBinding
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.stats.StatParamsExtractor
import cz.obrirel.lib_player.sub.SubtitleJsonSource
import cz.obrirel.lib_player.ui.ControlUi
import cz.obrirel.lib_player.utils.PlayerUtils
import java.util.Timer
import java.util.concurrent.CountDownLatch

class PlayerView : RelativeLayout, TextOutput, LifecycleObserver, ICastListener {

  private var mCastEnabled: Boolean = true
  /**
   * Until initCastv3 runs, casting behaves as disabled.
   */
  private var mCastManager: ICastProvider = CastDisabledProvider()

  private var eligibleIdToPlay: String? = null

  private val playerCore: PlayerCore = PlayerCore(this)

  private var ui: PlayerBinding? = null

  @JvmField
  var mVideoPlayer: ExoPlayer? = null

  @JvmField
  var mAdvertPlayer: ExoPlayer? = null

  private var mAdvertManager: AdvertManager? = null

  private var mTimer: Timer? = null

  private val statParamsExtractor: StatParamsExtractor = StatParamsExtractor(this)

  @JvmField
  val mInternalListener: InternalPlayerListenerImpl

  private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { }

  private var mKeepScreenOnPlay: Boolean = true

  private var mPlayerMedia: PlayerMedia? = null

  private var mErrorInterrupt: Boolean = false

  private var mShouldAutoPlay: Boolean = false

  private var mShouldAutoPlayAdvert: Boolean = false

  private var releaseLock: Boolean = false

  private var mMediaLatch: CountDownLatch = CountDownLatch(1)

  constructor(context: Context) : super(context)
  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

  init {
    mInternalListener = InternalPlayerListenerImpl(context)
    // In the layout editor nothing is inflated, so ui stays null. Every ui access uses safe calls
    // for this reason.
    if (!isInEditMode) {
      ui = DataBindingUtil.inflate(
        LayoutInflater.from(context), R.layout.player,
        this, true
      )

      // going back from a sub-settings view returns to the main settings
      ui?.controls?.getUi()?.qualitySettings?.setOnBackListener {
        ui?.controls?.getUi()?.qualitySettings?.setVisible(false)
        ui?.controls?.getUi()?.mainSettings?.setVisible(true)
      }
      ui?.controls?.getUi()?.subtitleSettings?.setOnBackListener {
        ui?.controls?.getUi()?.subtitleSettings?.setVisible(false)
        ui?.controls?.getUi()?.mainSettings?.setVisible(true)
      }
    }
  }

  private fun initCastv3() {
    // When cast is disabled, no route button is inflated, so null is passed to initCastv3.
    mCastManager = when (mCastEnabled) {
      true -> CastManager()
      else -> CastDisabledProvider()
    }
    val binding = when (mCastEnabled) {
      true-> DataBindingUtil
        .inflate<ControlCastBinding>(
          LayoutInflater.from(context),
          R.layout.control_cast,
          ui?.controls?.getUi()?.castGroup,
          true
        )
      else -> null
    }
    mCastManager.initCastv3(
      context.applicationContext,
      binding?.mediaRouteButton,
      mAccentColor
    )
    mCastManager.setPlayerMedia(
      if (isAdvertShown) currentAdvert ?: lazyFuture.mFutureMedia
      else currentMedia ?: lazyFuture.mFutureMedia
    )
    mCastManager.setCastListener(this)
  }

  override fun onCastSessionStarting() {
    ui?.controls?.toggleLoadingView(true)
    // The advert player's position is used only while an advert is shown. With no local player,
    // the remote session starts at offset 0.
    val position = when {
      isAdvertShown && mAdvertPlayer != null -> mAdvertPlayer?.currentPosition ?: 0L
      mVideoPlayer != null -> mVideoPlayer?.currentPosition ?: 0L
      else -> 0L
    }
    mCastManager.setOffset(position)
    ui?.controls?.apply {
      when {
        isAdvertShown.not() && mVideoPlayer != null && mPlayerMedia != null -> toggleCastBackgroundImage(
          mPlayerMedia, true
        )
        // For an advert the cast background is shown without media.
        mAdvertPlayer != null && currentAdvert != null -> toggleCastBackgroundImage(null, true)
      }
      toggleSubtitlesView(false)
      invalidateUi()
    }
  }

  override fun onCastSessionStarted() {
    ui?.controls?.toggleLoadingView(false)
    // Both local players are paused so audio does not play locally and remotely at the same time.
    mAdvertPlayer?.playWhenReady = false
    mVideoPlayer?.playWhenReady = false
    mInternalListener.onCastConnected()
  }

  override fun onCastSessionEnding() {
    ui?.controls?.toggleLoadingView(false)
    // Local playback resumes from the remote position. A player that release() set to null is
    // rebuilt first, so the seek has a target.
    val currentPosition = mCastManager.getPosition()
    if (mCastManager.isCastingAdvert()) {
      if (mAdvertPlayer == null) initializeAdvertPlayer()
      mAdvertPlayer?.seekTo(currentPosition)
      mAdvertPlayer?.playWhenReady = true
    }
    else {
      if (mVideoPlayer == null) initializePlayer()
      mVideoPlayer?.seekTo(currentPosition)
      mVideoPlayer?.playWhenReady = true
    }
  }

  override fun onCastSessionResumed(wasSuspended: Boolean) {
    // A session that was only suspended keeps its remote media, so only the controls are
    // refreshed. Otherwise the current item is loaded again and starts playing.
    when (wasSuspended) {
      true -> ui?.controls?.invalidateUi()
      else -> {
        if(isAdvertShown)mCastManager.loadRemoteMedia(
            mediaInfo = currentAdvert,
            autoPlay = true
        )
        else {
          mCastManager.loadRemoteMedia(
              mediaInfo = currentMedia,
              autoPlay = true
          )
        }
      }
    }
    ui?.controls?.apply {
      when {
        isAdvertShown.not() && mVideoPlayer != null && mPlayerMedia != null -> toggleCastBackgroundImage(
          mPlayerMedia, true
        )
        mAdvertPlayer != null && currentAdvert != null -> toggleCastBackgroundImage(null, true)
      }
    }
  }

  override fun onCastSessionEnded() {
    ui?.controls?.apply {
      toggleSubtitlesView(currentConfig.isSubtitlesEnabled())
    }
    ui?.controls?.toggleCastBackgroundImage(null, false)
    mInternalListener.onCastDisconnected()
  }

  override fun onCastMediaFinished() {
    if (mCastManager.isCastingAdvert()) {
      mInternalListener.onAdvertFinished(
          currentAdvert,
          statParamsExtractor.getStatParams(true)
      )
      showVideoAfterAdvert(currentAdvert)
      ui?.controls?.invalidateUi()
    }
    else {
      // The local player is moved to the remote duration and paused, so it shows the finished
      // state instead of playing on.
      val currentPosition = mCastManager.getDuration()
      mVideoPlayer?.seekTo(currentPosition)
      mVideoPlayer?.playWhenReady = false
      val statParams = statParamsExtractor.getStatParams(false)
      mInternalListener.onVideoFinished(mPlayerMedia, statParams)
      ui?.controls?.invalidateUi()
    }
  }

  fun isCasting(): Boolean = mCastManager.isCasting()

  fun release() {
    ui?.transfer?.stop()
    ui?.transfer?.hide()
    // releaseLock stays true only while release runs and is cleared again near the end of this
    // method.
    releaseLock = true
    // Swapping in a latch with a count of Int.MAX_VALUE means any later await on mMediaLatch
    // cannot be opened by a few countDown calls.
    mMediaLatch = CountDownLatch(Int.MAX_VALUE)
    SubtitleJsonSource.clearSubtitles(this, mPlayerMedia)
    releaseMediaSession()
    playerCore.release()
    mTimer?.cancel()
    mTimer?.purge()
    mVideoPlayer?.let {
      if (isPlayingVideo) {
        mInternalListener.onVideoPlaybackStopped(
            mPlayerMedia,
            statParamsExtractor.getStatParams(false)
        )
      }
      // playWhenReady is read before the player is released, so a later resume can restore whether
      // the video was meant to play.
      mShouldAutoPlay = it.playWhenReady
      it.release()
      mVideoPlayer = null
    }
    mAdvertPlayer?.let {
      if (isPlayingAdvert) {
        mInternalListener.onAdvertPlaybackStopped(
            currentAdvert,
            statParamsExtractor.getStatParams(true)
        )
      }
      // The advert player is treated the same way as the video player, with its own auto-play
      // flag.
      mShouldAutoPlayAdvert = it.playWhenReady
      it.release()
      mAdvertPlayer = null
    }

    mAdvertManager?.setAdvertPrepared(null)
    mErrorInterrupt = false
    eligibleIdToPlay = null
    releaseLock = false
    // Keep-screen-on is cleared only when this view manages it.
    if (mKeepScreenOnPlay) {
      setKeepScreenOn(false)
    }
    (context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.abandonAudioFocus(focusChangeListener)
  }

  private fun onResume() {
    if (mAdvertPlayer == null) initializeAdvertPlayer()
    if (mVideoPlayer == null) initializePlayer()
  }

  fun pausePlayingIfNotCast(): Boolean {
    // While casting, nothing is paused and false is returned.
    if (mCastManager.isCasting()) return false

    // an audio service that must not pause is shut down instead
    val service = PlayerUtils.getService(this)
    if (service is AudioService && service.noPause) {
      service.mPlayer?.pausePlayingIfNotCastInner()
      service.mPlayer?.release()
      service.mPlayer = null
      service.stopSleepTimer()
      service.stopForeground(true)
      service.stopSelf()
      return true
    }

    return pausePlayingIfNotCastInner()
  }

  fun pausePlayingIfNotCastInner(): Boolean {
    return when {
      // Only the player that was playing is flagged to auto-play again, and the other one is kept
      // from starting.
      isPlayingVideo -> {
        pauseInternal()
        mAdvertPlayer?.playWhenReady = false
        mShouldAutoPlay = true
        mShouldAutoPlayAdvert = false
        true
      }
      isPlayingAdvert -> {
        pauseInternal()
        mVideoPlayer?.playWhenReady = false
        mShouldAutoPlay = false
        mShouldAutoPlayAdvert = true
        true
      }
      else -> false
    }
  }

  fun resumePlaying(): Boolean {
    // Players released by release() are recreated before playing. The method returns false if
    // video or advert is already playing.
    if (mAdvertPlayer == null) initializeAdvertPlayer()
    if (mVideoPlayer == null) initializePlayer()

    return when {
      isPlayingVideo || isPlayingAdvert -> false
      else -> {
        playInternal()
        true
      }
    }
  }

  internal fun playInternal() {
    if (isAdvertShown) {
      // The playback-started callback fires only when neither the local player nor the cast
      // session is already playing, so a repeated play does not report a second start.
      if ((mAdvertPlayer == null || mAdvertPlayer?.playWhenReady == false)
    && (mCastManager.isCastingAdvert() == false || (mCastManager.isCastingAdvert() && mCastManager.isPlaying() == false))) {
        playerCore.updateAspectIfNeeded(true)
        mInternalListener.onAdvertPlaybackStarted(
            currentAdvert,
            statParamsExtractor.getStatParams(true)
        )
      }
    } else {
      if ((mVideoPlayer == null || mVideoPlayer?.playWhenReady == false)
          && (mCastManager.isCastingVideo() == false || (mCastManager.isCastingVideo() && mCastManager.isPlaying() == false))) {
        playerCore.updateAspectIfNeeded(false)
        mInternalListener.onVideoPlaybackStarted(
            null,
            statParamsExtractor.getStatParams(false)
        )
      }
    }

    when (mCastManager.isCasting()) {
      true -> mCastManager.play()
      else -> getPlayer().playWhenReady = true
    }

    ui?.controls?.invalidateUi()
    ui?.controls?.hideUi(ControlUi.DEFAULT_SHOW_DURATION_MS)
  }

  internal fun pauseInternal() {
    if (isAdvertShown) {
      // The stopped callback fires only if something was actually playing, locally or remotely.
      if (((mAdvertPlayer?.playWhenReady == true) || (mCastManager.isCastingAdvert() && mCastManager.isPlaying()))) mInternalListener.onAdvertPlaybackStopped(
        currentAdvert,
        statParamsExtractor.getStatParams(true)
      )
    } else {
      if (((mVideoPlayer?.playWhenReady == true) || (mCastManager.isCastingVideo() && mCastManager.isPlaying()))) mInternalListener.onVideoPlaybackStopped(
        null,
        statParamsExtractor.getStatParams(false)
      )
    }

    when (mCastManager.isCasting()) {
      true -> mCastManager.pause()
      else -> getPlayer().playWhenReady = false
    }
    ui?.controls?.invalidateUi()
  }

  private fun getPlayer(): ExoPlayer {
    // If the matching field is null, a new player from PlayerUtils is returned so the caller never
    // gets null. That player is not stored in either field.
    return (if (isAdvertShown) mAdvertPlayer else mVideoPlayer) ?: PlayerUtils.factoryExoplayer(
      context
    )
  }

}
