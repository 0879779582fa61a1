package cz.obrirel.lib_player

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleObserver
import com.bumptech.glide.Glide
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.text.TextOutput
import cz.obrirel.kommons.kexts.setVisible
import cz.obrirel.lib_player.advert.AdvertManager
import cz.obrirel.lib_player.castv3.CastDisabledProvider
import cz.obrirel.lib_player.castv3.ICastListener
import cz.obrirel.lib_player.castv3.ICastProvider
import cz.obrirel.lib_player.config.VideoConfig
import cz.obrirel.lib_player.core.InternalPlayerListenerImpl
import cz.obrirel.lib_player.core.LazyFuture
import cz.obrirel.lib_player.core.PlayerCore
import cz.obrirel.lib_player.core.ResponsivityManager
import cz.obrirel.lib_player.core.SurfaceManager
import cz.obrirel.lib_player.databinding.PlayerBinding
import cz.obrirel.lib_player.inject.InjectionManager
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.preferences.PlayerPreferences
import cz.obrirel.lib_player.spl.AbstractPlaylist
import cz.obrirel.lib_player.spl.Hls
import cz.obrirel.lib_player.spl.ISplListener
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.lib_player.spl.SuperPlaylist
import cz.obrirel.lib_player.stats.PlayerStatConfig
import cz.obrirel.lib_player.sub.SubtitleJsonSource
import cz.obrirel.lib_player.utils.NetworkUtils
import java.util.Timer
import java.util.concurrent.CountDownLatch

class PlayerView : RelativeLayout, TextOutput, LifecycleObserver,
    ICastListener {

    @JvmField
    var mVideoPlayer: ExoPlayer? = null
    @JvmField
    var mAdvertPlayer: ExoPlayer? = null

    private var mInjectionManager: InjectionManager? = null

    /**
     * An interface to provide player's events to external classes
     */
    @JvmField
    val mInternalListener: InternalPlayerListenerImpl

    /**
     * Internal view for video
     */
    @JvmField
    var mSurfaceView: SurfaceManager.ISurface? = null


    private var mAdvertManager: AdvertManager? = null

    /**
     * Unique id of the latest media passed to setMedia. Asynchronous continuations compare against
     * it to drop outdated work.
     */
    private var eligibleIdToPlay: String? = null
    private var mLastInterval: Long = 0
    private var mLastAdInterval: Long = 0
    private var mSplOffline = false
    private var mErrorInterrupt = false



    private var lifecycleLock = false
    private var releaseLock = false

    private var ui: PlayerBinding? = null
    private var mTimer: Timer? = null
    private var mPlayerMedia: PlayerMedia? = null
    private var mStatConfig: PlayerStatConfig? = null
    private var mShouldAutoPlay = false
    private var mShouldAutoPlayAdvert = false

    // Player core
    internal val playerCore = PlayerCore(this)

    /**
     * Latch responsible for blocking user events like play/pause until SPL is ready
     */
    private var mMediaLatch = CountDownLatch(1)

    /**
     * Lazy future of previous operation
     */
    private var lazyFuture = LazyFuture()

    /**
     * Responsivity manager which takes care of tablets responsivity
     */
    private var responsivityManager = ResponsivityManager(this)

    /**
     * Defaults to a disabled provider so mCastManager is never null and cast checks need no null
     * handling.
     */
    private var mCastManager: ICastProvider = CastDisabledProvider()

    /**
     * Set custom media, and can provide initial seek for either advert or video. Seek must be
     * set for instant start, seekTo after onMediaReady is not guaranteed to work in instant start,
     * if it works at all.
     *
     * @param playerMedia  Presentation to be played
     * @param statConfig   Statistical configuration
     * @param startNow     Set this to false if you want to use instaStart, if true auto play
     * will be performed
     * @param startPosition position where video should start
     */
    fun setMedia(playerMedia: PlayerMedia?,
                 statConfig: PlayerStatConfig?,
                 startNow: Boolean,
                 startPosition: Long) {

        // If null, do not use
        if (playerMedia == null) {
            return
        }
        // While the lifecycle lock is held, the media is dropped with only a warning; the caller
        // gets no other signal.
        if (lifecycleLock) {
            Log.w("PlayerView", "Media not set due to lifecyce lock")
            return
        }

        // Wait until the player is released
        while (releaseLock) {
        }

        // Clear video quality
        QualityType.reset()

        // Set change initial auto play if we have to
        if (mVideoPlayer != null) {
            mVideoPlayer?.playWhenReady = true
        }
        if (mAdvertPlayer != null) {
            mAdvertPlayer?.playWhenReady = true
        }

        //handle image view and do it on main thread
        if (playerMedia.captionImageUrl != null) {
            // View visibility changes and Glide loads into views must run on the main thread. The
            // caption image is shown only when playback starts from the beginning or from an unset
            // position.
            Handler(Looper.getMainLooper()).post {
                //do we have to show image?
                if (startPosition == C.TIME_UNSET || startPosition == 0L) {
                    if (ui != null) {
                        ui?.background?.setVisible(true)
                    }
                }
                ui?.background?.let {
                    Glide.with(context.applicationContext)
                        .load(playerMedia.captionImageUrl)
                        .into(it)
                }
            }
        }

        // Set unique media identifier
        eligibleIdToPlay = playerMedia.uniqueId

        // Set media
        mPlayerMedia = playerMedia

        // While casting, the remote playback is paused and rewound so it does not keep playing the
        // previous media.
        if (mCastManager.isCasting) {
            if (ui != null) {
                ui?.controls?.toggleCastBackgroundImage(playerMedia, true)
            }
            if (mCastManager.isPlaying) {
                mCastManager.playOrPause()
            }
            mCastManager.seekTo(0)
        }

        // Cancel running timer
        mTimer?.cancel()
        mTimer?.purge()
        if (mAdvertManager != null) {
            mAdvertManager?.resetTime()
            mAdvertManager?.clearAdverts()
        }
        if (ui != null) {
            ui?.controls?.adverts?.clear()
            ui?.controls?.toggleAdvertUi(null)
        }
        //Stop current video
        if (mVideoPlayer != null) {
            mVideoPlayer?.playWhenReady = false
        }
        if (mAdvertPlayer != null) {
            mAdvertPlayer?.playWhenReady = false
        }
        // Both players are rewound and stopped without reset before the new media is prepared.
        mVideoPlayer?.seekTo(0)
        mAdvertPlayer?.seekTo(0)
        mVideoPlayer?.stop(false)
        mAdvertPlayer?.stop(false)
        ui?.controls?.infoUi?.hide()
        // Replacing the future discards any pending operation queued for the previous media.
        lazyFuture = LazyFuture()

        // Reset currentAdvert
        setCurrentAdvert(null)
        //Clear flag
        if (ui != null) {
            ui?.controls?.setLazyMode(false)
        }
        mInternalListener.onMediaSet(playerMedia)
        // Stop transfer
        ui?.transfer?.stop()
        ui?.transfer?.hide()
        //clear transferHidden
        responsivityManager.setTransferHidden(false)
        // A fresh latch makes play/pause requests for the new media wait until its SPL is ready
        // again.
        mMediaLatch = CountDownLatch(1)
        mLastInterval = 0
        mLastAdInterval = 0
        mErrorInterrupt = false
        if (ui != null) {
            ui?.controls?.run {
                toggleProductPlacementView(null, playerMedia.duration, startPosition)
                preloadProductPlacement(playerMedia.getProductPlacement())
                toggleLoadingView(true)
                setVisible(mControlsEnabled)
                showUi()
            }
        }

        // Now we have actual information about current video, we can ask for adverts
        if (mAdvertManager != null) {
            mAdvertManager?.resetTime()
            mAdvertManager?.clearAdverts()
        }

        // May finish asynchronously, so the rest of setup can run after setMedia has returned.
        resolveAdvertsForNewMedia(playerMedia, statConfig, startNow, startPosition)
    }

    /**
     * Process adverts (SSP or static) required at pre-roll and continue with setupping new media once resolved.
     */
    private fun resolveAdvertsForNewMedia(playerMedia: PlayerMedia,
                                          statConfig: PlayerStatConfig?,
                                          startNow: Boolean,
                                          startPosition: Long) {
        mAdvertManager?.apply {
            if (hasPreroll(playerMedia.getInitAdverts())) {
                // With a pre-roll, setup waits. It continues only from onAdvertsPrepared, so it
                // does not run on this thread.
                Thread(Runnable {
                    processSSPAdverts(this@PlayerView.context,
                        playerMedia, startNow, true,
                        object : AdvertManager.IAdvertPrepareListener {
                            override fun onAdvertsPrepared() {
                                continueSetMediaAfterAdvertsResolved(playerMedia, statConfig, startNow, startPosition)
                            }
                        }
                    )
                }).start()
            } else {
                // Without a pre-roll, adverts are still processed in the background, but setup
                // continues right away without waiting for them.
                Thread(Runnable {
                    processSSPAdverts(this@PlayerView.context, playerMedia, startNow, true, null)
                }).start()
                continueSetMediaAfterAdvertsResolved(playerMedia, statConfig, startNow, startPosition)
            }
        }
        // With no advert manager, setup continues synchronously on the caller's thread.
        if (mAdvertManager == null) {
            continueSetMediaAfterAdvertsResolved(playerMedia, statConfig, startNow, startPosition)
        }
    }

    /**
     *
     * Continue setting up new player media after adverts are processed.
     */
    private fun continueSetMediaAfterAdvertsResolved(playerMedia: PlayerMedia,
                                                     statConfig: PlayerStatConfig?,
                                                     startNow: Boolean,
                                                     startPosition: Long) {

        // A later setMedia may have replaced eligibleIdToPlay while adverts were being resolved on
        // a background thread. Only the most recently set media continues; stale continuations
        // return here.
        if (eligibleIdToPlay == null || eligibleIdToPlay != playerMedia.uniqueId) {
            return
        }

        //Set initial auto play
        val advertsAreExpected = mAdvertManager?.willPlayPreroll() ?: false

        // Only one player gets startNow. If a pre-roll will play, the advert autoplays and the
        // video waits; otherwise the video autoplays and the advert does not.
        if (mAdvertManager != null) {
            if (advertsAreExpected) {
                mShouldAutoPlay = false
                mShouldAutoPlayAdvert = startNow
            } else {
                mShouldAutoPlayAdvert = false
                mShouldAutoPlay = startNow
            }
        }
        if (mAdvertManager == null) {
            mShouldAutoPlay = startNow
        }

        var finalStartPosition = startPosition
        // C.TIME_UNSET means the caller gave no position, so the media's own initial position is
        // used instead.
        if (startPosition == C.TIME_UNSET) {
            finalStartPosition = playerMedia.getInitPosition()
        }
        //Set new start positions to core
        playerCore.setStartPositions(finalStartPosition)
        playerCore.setMVideoConfig(VideoConfig(context,
            PlayerPreferences.getCurrentVideoQuality(context)))

        // Reset flag
        if (mInjectionManager != null) {
            mInjectionManager?.finish()
        }

        // Propagate new options for core logic
        playerMedia.setInitAutoplay(startNow)
        playerMedia.setInitPosition(finalStartPosition)
        //reset view
        val wasPlaying = isPlayingVideo() || isPlayingAdvert()
        if (ui != null) {
            ui?.controls?.run {
                toggleProductPlacementView(null, playerMedia.duration, finalStartPosition)
                preloadProductPlacement(playerMedia.getProductPlacement())
                toggleLoadingView(true)
                toggleVastNonLinearAdvert(null, false)
                //Pause current playback if it does not match the requested state
                if (wasPlaying != startNow) {
                    this@PlayerView.pauseInternal()
                }
                setVisible(mControlsEnabled)
            }
        }

        //Hide the video surface when a pre-roll will play
        if (advertsAreExpected) {
            // Surface visibility is changed on the main thread. The video surface is hidden only
            // while a pre-roll is expected.
            if (mSurfaceView != null) {
                Handler(Looper.getMainLooper()).post { mSurfaceView?.setVisibility(View.GONE) }
            }
        }

        //Start video at proper initial position.
        if (mVideoPlayer != null) {
            // A zero start is applied as the window's default position. Other positions are left
            // to the start positions already passed to playerCore.
            if (finalStartPosition == 0L) {
                mVideoPlayer!!.seekToDefaultPosition(playerCore.getCurrentWindowIndex(false))
            }
            mVideoPlayer?.playWhenReady = mShouldAutoPlay
        }
        if (mAdvertPlayer != null) {
            if (finalStartPosition == 0L) {
                mAdvertPlayer!!.seekToDefaultPosition(playerCore.getCurrentWindowIndex(true))
            }
            mAdvertPlayer?.playWhenReady = mShouldAutoPlayAdvert
        }

        //Manage subs
        SubtitleJsonSource.clearSubtitles(this, mPlayerMedia)

        //Update Media
        mPlayerMedia = playerMedia
        mInternalListener.setPlayerMedia(playerMedia)
        mStatConfig = statConfig
        // Both sources are flagged so the core builds new ones for this media instead of reusing
        // the previous ones.
        playerCore.setMPlayerNeedsSource(true)
        playerCore.setMAdvertNeedsSource(true)
        //Pass new video config
        playerCore.setMVideoConfig(VideoConfig(context,
            PlayerPreferences.getCurrentVideoQuality(context)))

        //Generate subs if they have to
        SubtitleJsonSource.saveSubtitlesAsSubripIfNeeded(this, mPlayerMedia) { url ->
            mPlayerMedia?.subtitlesUrl = url
            // Readiness is attempted from the subtitle callback as well as from the SPL paths, so
            // maybePostReady may be reached more than once per media.
            maybePostReady(playerMedia)
        }

        //Fetch SPL if needed
        val localMedia = mPlayerMedia
        // Captured in a local val so the SPL callbacks update this media object even if
        // mPlayerMedia is replaced by a later setMedia.
        if (localMedia != null) {
            if (localMedia.simpleUrl != null) {
                ui?.controls?.onSplReady()
            }


            // SPL is fetched only when the media has none yet and an incomplete SPL URL exists.
            // Otherwise readiness is attempted immediately.
            if (localMedia.spl == null && localMedia.incompleteSplUrl != null) { //we need to fetch SPL

                SuperPlaylist.createInstance(
                    context.applicationContext, localMedia.incompleteSplUrl, localMedia.live, localMedia.playFrom, localMedia.playTo, -1, localMedia.audioOnly,
                    object : ISplListener {
                        override fun onSplReady(splTmp: SuperPlaylist?, limitedSplTmp: SuperPlaylist?) {
                            if (splTmp == null) {
                                mInternalListener.onMediaError(mPlayerMedia, null, 200, "", IllegalStateException("Spl null"))
                                throw RuntimeException("Could not get SPL")
                            }
                            //Set SPL reference in player view
                            localMedia.spl = splTmp
                            localMedia.chapters = splTmp.chapters
                            localMedia.setLimitedSpl(limitedSplTmp)
                            //check if duration is set
                            if (localMedia.duration == Long.MIN_VALUE) {
                                localMedia.duration = (localMedia.spl?.getPlaylist(AbstractPlaylist.PlaylistType.HLS) as? Hls)?.duration
                                    ?: Long.MIN_VALUE
                            }
                            maybePostReady(playerMedia)
                            ui?.controls?.onSplReady()
                        }

                        override fun onSplFail(code: Int, text: String, ex: Exception) {
                            // A failed SPL is not reported as an error when a simple URL can be
                            // played instead. Otherwise the error is reported, and mSplOffline is
                            // set only if the network is unavailable.
                            if (localMedia.spl == null && localMedia.simpleUrl != null) {
                                maybePostReady(playerMedia)
                            } else {
                                mInternalListener.onMediaError(mPlayerMedia, null, code, text, ex)
                                ui?.controls?.onSplFail(text)
                                //check internet
                                if (!NetworkUtils.isNetworkAvailable(context)) {
                                    mSplOffline = true
                                }
                            }
                        }
                    })
            } else {
                maybePostReady(playerMedia)
            }
            // The logo is loaded on the main thread and hidden when the media has no logo URL, so
            // a previous media's logo does not stay visible.
            Handler(Looper.getMainLooper()).post {
                val logoUrl = localMedia.logoUrl
                if (logoUrl != null) {
                    ui?.controls?.ui?.appLogo?.let {
                        Glide.with(context.applicationContext).load(logoUrl).into(it)
                    }
                }
                ui?.controls?.ui?.appLogo?.setVisible(localMedia.logoUrl != null)
            }
        }

        ui?.controls?.invalidateUi()
    }

}
