package cz.obrirel.lib_player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.IntentFilter
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.text.TextOutput
import cz.obrirel.kommons.kexts.getVisible
import cz.obrirel.kommons.kexts.setVisible
import cz.obrirel.lib_player.castv3.CastDisabledProvider
import cz.obrirel.lib_player.castv3.ICastListener
import cz.obrirel.lib_player.castv3.ICastProvider
import cz.obrirel.lib_player.core.InternalPlayerListenerImpl
import cz.obrirel.lib_player.core.LazyFuture
import cz.obrirel.lib_player.databinding.PlayerBinding
import cz.obrirel.lib_player.inject.InjectionManager
import cz.obrirel.lib_player.model.IPlayable
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.spl.AbstractPlaylist
import cz.obrirel.lib_player.spl.Hls
import cz.obrirel.lib_player.spl.ISplListener
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.lib_player.spl.SuperPlaylist
import cz.obrirel.lib_player.stats.PlayerStatConfig
import cz.obrirel.lib_player.utils.NetworkUtils
import cz.obrirel.lib_player.utils.PlayerUtils

class PlayerView @JvmOverloads constructor(
    context: Context
) : RelativeLayout(context), LifecycleObserver, TextOutput, ICastListener {

    @JvmField
    internal val mInternalListener: InternalPlayerListenerImpl

    private var mSplOffline: Boolean = false

    private var mControlListener: (View) -> Unit = {
    }

    private var mInjectHandle: Boolean = false

    private var lazyFuture = LazyFuture()

    private var mPlayerMedia: PlayerMedia? = null

    private var mPlayerReleasedOnResume = false
    private var mPlayerPausedOnResume = false

    private var lifecycleLock = false

    private var mReleaseHandler: Handler? = null
    private val RELEASE_DELAY: Long

    private val mReleaseAction: Runnable

    private var ui: PlayerBinding? = null
    private var mCastManager: ICastProvider = CastDisabledProvider()

    internal var mInjectionManager: InjectionManager? = null

    @JvmField
    internal var mVideoPlayer: ExoPlayer? = null
    @JvmField
    internal var mAdvertPlayer: ExoPlayer? = null

    private var mVolumeToSet = 1f
    private var mSpeedToSet = 1f

    private var mIsRegistered: Boolean = false
    private var mConnectivityReceiver: BroadcastReceiver? = null
    private var audioServiceReceiver: BroadcastReceiver? = null
    private var mHeadsetReceiver: HeadsetReceiver? = null

    private val focusChangeListener: AudioManager.OnAudioFocusChangeListener

    /**
     * Only the first visible overlay is reported to the listener, but both are hidden either way.
     */
    private fun closeSettings() {
        when {
            ui?.controls?.ui?.qualitySettings?.getVisible() == true -> mInternalListener.onQualitySettingsToggled(
                    false
            )
            ui?.controls?.ui?.subtitleSettings?.getVisible() == true -> mInternalListener.onSubSettingsToggled(
                    false
            )
        }

        ui?.controls?.ui?.qualitySettings?.setVisible(false)
        ui?.controls?.ui?.subtitleSettings?.setVisible(false)
        ui?.controls?.onSettingsOverlayToggled(false)
    }

    internal fun openSubSettings() {
        val subtitlesEnabled = currentConfig.isSubtitlesEnabled

        mPlayerMedia?.subtitlesUrl

        ui?.controls?.let {
            it.ui.subtitleSettings.setSubtitlesActive(subtitlesEnabled)
            it.ui.subtitleSettings.setVisible(true)

            // A delay of 0 hides the controls at once so they don't sit under the settings
            // overlay.
            it.hideUi(0)
            it.onSettingsOverlayToggled(true)
        }
    }

    /**
     * Sets volume of both the video and the advert player
     * @param volume
     */
    fun setVolume(volume: Float) {
        // Stored as well as applied, because either player may still be null here.
        mVolumeToSet = volume
        mVideoPlayer?.volume = volume
        mAdvertPlayer?.volume = volume
    }

    /**
     * Set playback speed
     * @param speed set value for playback speed - 1f - regular
     */
    fun setSpeed(speed: Float) {
        mSpeedToSet = speed
        mVideoPlayer?.playbackParameters = PlaybackParameters(speed)
        mAdvertPlayer?.playbackParameters = PlaybackParameters(speed)
    }

    /**
     * Falls back to 1f, regular speed, when there is no video player.
     */
    fun getPlaybackSpeed(): Float = mVideoPlayer?.playbackParameters?.speed ?: 1f

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun performOnCreate() {
        lifecycleLock = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun performOnStop() {
        // Repeats the pause steps. The mIsRegistered check keeps receivers from being unregistered
        // twice.
        performOnPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun performOnStart() {
        // In picture-in-picture, performOnResume returns right after clearing lifecycleLock, so
        // here it only lifts the lock.
        PlayerUtils.getActivity(this)?.let {
            if (it.isInPictureInPictureMode) {
                performOnResume()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun performOnPause() {
        val isInPictureInPictureMode = PlayerUtils.getActivity(this)?.isInPictureInPictureMode

        // A null result means no activity was found, which is treated as not being in
        // picture-in-picture. In picture-in-picture, playback keeps going and only an open
        // settings overlay is closed.
        if (isInPictureInPictureMode != null && isInPictureInPictureMode) {
            if (isSettingsActive()) {
                closeSettings()
            }
        } else {
            lifecycleLock = true
            // OR-ed with the earlier value because ON_STOP runs this method again after ON_PAUSE;
            // a true from the first call must survive the second so that resume restarts playback.
            mPlayerPausedOnResume = mPlayerPausedOnResume or pausePlayingIfNotCast()

            mReleaseHandler?.postDelayed(
                Runnable {
                },
                RELEASE_DELAY
            )

            // unregisterReceiver throws for a receiver that is not registered, so this flag pairs
            // each unregister with one register in performOnResume. audioServiceReceiver stays
            // registered until performOnDestroy.
            if (mIsRegistered) {
                context?.also {
                    it.unregisterReceiver(mHeadsetReceiver)
                    it.unregisterReceiver(mConnectivityReceiver)
                    mIsRegistered = false
                }
            }

            mCastManager.onPause()

            val audioManager =
                    context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
            audioManager?.abandonAudioFocus(focusChangeListener)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun performOnResume() {
        lifecycleLock = false
        val isInPictureInPictureMode = PlayerUtils.getActivity(this)?.isInPictureInPictureMode

        if (isInPictureInPictureMode != null && isInPictureInPictureMode) {
            return
        }

        if (mPlayerPausedOnResume) {
            resumePlaying()
            mPlayerPausedOnResume = false
        }

        // If the player was not released while paused, any pending release action is cancelled;
        // otherwise the player is rebuilt.
        if (!mPlayerReleasedOnResume) {
            mReleaseHandler?.removeCallbacks(mReleaseAction)
        } else {
            onResume()
            mPlayerReleasedOnResume = false
        }

        if (!mIsRegistered) {
            context?.also {
                it.registerReceiver(
                    mConnectivityReceiver,
                    IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                )
                it.registerReceiver(mHeadsetReceiver, IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY))
                it.registerReceiver(audioServiceReceiver, IntentFilter("cz.obrirel.player.audio.serviceAction"))
                mIsRegistered = true
            }
        }

        // The view must hold focus for the key listener below to receive the back key.
        isFocusableInTouchMode = true
        requestFocus()

        // Acts on ACTION_UP only. Back closes an open settings overlay first, and otherwise goes
        // to the activity unless it is finishing. Returning false lets every other key pass on.
        setOnKeyListener { _, keyCode: Int, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    val activity = PlayerUtils.getActivity(this)

                    if (isSettingsActive()) {
                        closeSettings()
                        return@setOnKeyListener true
                    } else if (activity != null && !activity.isFinishing) {
                        activity.onBackPressed()
                        return@setOnKeyListener true
                    }
                }
            }

            false
        }

        mCastManager.onResume()
        // While an advert is shown, the cast session gets the advert instead of the content.
        mCastManager.setPlayerMedia(if (isAdvertShown) currentAdvert as IPlayable? else currentMedia)

        if (mCastManager.isCasting()) {
            // When casting, the content's image is shown as the background, or a blank background
            // while an advert plays.
            if (!this.isAdvertShown && mPlayerMedia != null) {
                ui?.controls?.toggleCastBackgroundImage(mPlayerMedia, true)
            } else if (currentAdvert != null) {
                ui?.controls?.toggleCastBackgroundImage(null, true)
            }

            ui?.controls?.toggleLoadingView(false)
        } else {
            ui?.controls?.toggleLoadingView(false)
            ui?.controls?.toggleCastBackgroundImage(null, false)
        }

        ui?.controls?.invalidateUi()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun performOnDestroy() {
        release()
        // audioServiceReceiver is registered only in performOnResume, which may never have run, so
        // a failing unregister is ignored.
        context?.also{
            try{
                it.unregisterReceiver(audioServiceReceiver)
            }
            catch(e: Exception){
                // receiver may not be registered
            }
        }
    }

    internal fun hitTick(millis: Long) {
        mInternalListener.hitAllExternals { it.onTick(millis) }
    }

    /**
     * .let {} makes the result Unit whether or not controls exist.
     */
    fun showControls(permanent: Boolean = false) = ui?.controls?.showUi(permanent).let {}

    fun hideControls() = ui?.controls?.hideUi(0).let {}

    fun isPlaying() = isPlayingVideo || isPlayingAdvert

    fun isSubtitlesEnabled() = currentConfig.isSubtitlesEnabled

    fun getSetQuality(): QualityType = currentConfig.maxCurrentQuality

    /**
     * Starts at once; C.TIME_UNSET means no explicit start position.
     */
    fun setMedia(media: PlayerMedia) = setMedia(media, true, C.TIME_UNSET)

    /**
     * Passes the inject click handling flag to the injection manager
     */
    fun setHandleInjectClick(handle: Boolean) {
        mInjectHandle = handle
        mInjectionManager?.setHandleClickInternal(handle)
    }

    /**
     * Same as setMedia(media, config, startNow = true, position = C.TIME_UNSET) but without autoplay
     */
    fun setMediaNoAutoplay(media: PlayerMedia, config: PlayerStatConfig) {
        setMedia(media, config, false, C.TIME_UNSET)

        this.showControls()
    }

    /**
     * Stores the media for later loading and shows its caption image
     *
     * next method to be called is [PlayerView.preloadLazyMedia]
     */
    fun setMediaLazy(media: PlayerMedia) = setMediaLazy(media, null)
    fun setMediaLazy(media: PlayerMedia, statConfig: PlayerStatConfig?) {
        lazyFuture.mFutureMedia = media
        lazyFuture.mFutureStatConfig = statConfig

        val capImgUrl = media.captionImageUrl

        if (capImgUrl != null) {
            // Glide loads into a view, so this is posted to the main thread. The application
            // context keeps the load from depending on an activity.
            Handler(Looper.getMainLooper()).post {
                ui?.background?.let {
                    this@PlayerView.setVisible(true)
                    Glide.with(context.applicationContext).load(capImgUrl).into(it)
                }
            }
        }

        Handler(Looper.getMainLooper()).post {
            mCastManager.setPlayerMedia(media)
        }

        ui?.controls?.toggleLazyMediaUi(true)

        hideControls()

        // Taps do nothing until startLazyMedia restores mControlListener.
        setOnClickListener(null)
    }

    /**
     * Preloads the superplaylist of the media set by [setMediaLazy]
     */
    fun preloadLazyMedia() {
        // Does nothing if setMediaLazy was not called. preloadingSpl is set before the request and
        // cleared on both success and failure, and startLazyMedia waits on it.
        lazyFuture.mFutureMedia?.let { media ->
            getLazyFuture().preloadingSpl = true

            SuperPlaylist.createInstance(
                context.applicationContext,
                media.incompleteSplUrl,
                media.live,
                media.playFrom,
                media.playTo,
                -1,
                media.audioOnly,
                object : ISplListener {
                    override fun onSplReady(spl: SuperPlaylist?, limitedSpl: SuperPlaylist?) {
                        if (spl == null) {
                            mInternalListener.onMediaError(
                                mPlayerMedia,
                                null,
                                200,
                                "",
                                IllegalStateException("Spl null")
                            )
                            throw RuntimeException("Could not get SPL")
                        }
                        media.spl = spl
                        media.chapters = spl.chapters
                        media.limitedSpl = limitedSpl

                        // Long.MIN_VALUE marks an unknown duration. It is filled from the HLS
                        // playlist when there is one, and otherwise stays Long.MIN_VALUE.
                        if (media.duration == Long.MIN_VALUE) {
                            media.duration = (media.spl?.getPlaylist(AbstractPlaylist.PlaylistType.HLS) as? Hls)?.duration
                                ?: Long.MIN_VALUE
                        }

                        getLazyFuture().preloadingSpl = false
                    }

                    override fun onSplFail(code: Int, text: String, ex: Exception) {
                        // No error is raised when a simpleUrl exists and no SPL was set.
                        if (media.spl != null || media.simpleUrl == null) {
                            mInternalListener.onMediaError(
                                mPlayerMedia,
                                null,
                                code,
                                text,
                                ex
                            )

                            // Records that the failure happened while the network was down.
                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                mSplOffline = true
                            }
                        }
                        getLazyFuture().preloadingSpl = false
                    }
                }
            )
        }
    }

    /**
     * Redraws UI after [setMediaLazy] and inits video once the preload is done
     */
    fun startLazyMedia() {
        setOnClickListener(mControlListener)
        ui?.controls?.toggleLazyMediaUi(false)
        showControls()
        ui?.controls?.toggleLoadingView(true)

        // Waits off the main thread until the preload flag clears, then sets the media on the main
        // thread. A fresh LazyFuture then replaces this one so the next lazy media starts empty.
        Thread {
            while(lazyFuture.preloadingSpl);

            Handler(Looper.getMainLooper()).post {
                setMedia(lazyFuture)
                lazyFuture = LazyFuture()
            }
        }.start()
    }
}
