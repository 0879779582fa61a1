/*
 * Runs a video player and a separate advert player inside one view, built from two ExoPlayer
 * instances that share event listeners, controls, cast handling and statistics reporting. A media
 * request moves through setMedia, resolveAdvertsForNewMedia, continueSetMediaAfterAdvertsResolved
 * and maybePostReady. Once both the subtitle step and the playlist step have signalled, the
 * players are created and prepared. eligibleIdToPlay stamps each request, so work still pending
 * for an older request is dropped. isAdvertShown, derived from mCurrentAdvert and mPendingAdvert,
 * decides which player, surface and media most getters and controls act on. Lifecycle callbacks
 * pause playback, release the players after a delay and rebuild them on resume, while cast
 * callbacks hand playback between the local players and the remote receiver.
 */
package cz.obrirel.lib_player

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.annotation.SuppressLint
import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.bumptech.glide.Glide
import com.getkeepsafe.relinker.ReLinker
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.cast.framework.CastContext
import cz.obrirel.kommons.kexts.getActivity
import cz.obrirel.kommons.kexts.getVisible
import cz.obrirel.kommons.kexts.setVisible
import cz.obrirel.kommons.kexts.visible
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.advert.AdvertManager
import cz.obrirel.lib_player.advert.IVastHittable
import cz.obrirel.lib_player.advert.VastAdvert
import cz.obrirel.lib_player.audio.AudioService
import cz.obrirel.lib_player.audio.AudioServiceReceiver
import cz.obrirel.lib_player.castv3.CastDisabledProvider
import cz.obrirel.lib_player.castv3.CastManager
import cz.obrirel.lib_player.castv3.ICastListener
import cz.obrirel.lib_player.castv3.ICastProvider
import cz.obrirel.lib_player.config.VideoConfig
import cz.obrirel.lib_player.core.ExoPlayerEventListener
import cz.obrirel.lib_player.core.InternalPlayerListenerImpl
import cz.obrirel.lib_player.core.LazyFuture
import cz.obrirel.lib_player.core.PlayerCore
import cz.obrirel.lib_player.core.ProgressHandler
import cz.obrirel.lib_player.core.ResponsivityManager
import cz.obrirel.lib_player.core.SourceBuilder
import cz.obrirel.lib_player.core.SourceErrorListenerImpl
import cz.obrirel.lib_player.core.SurfaceListener
import cz.obrirel.lib_player.core.SurfaceManager
import cz.obrirel.lib_player.core.TickTimerTask
import cz.obrirel.lib_player.core.renderer.IAudioBuffer
import cz.obrirel.lib_player.databinding.ControlCastBinding
import cz.obrirel.lib_player.databinding.PlayerBinding
import cz.obrirel.lib_player.inject.InjectionManager
import cz.obrirel.lib_player.inject.SimpleInjection
import cz.obrirel.lib_player.model.IPlayable
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.model.Season
import cz.obrirel.lib_player.preferences.IQualitySettingsListener
import cz.obrirel.lib_player.preferences.ISubtitleSettingsListener
import cz.obrirel.lib_player.preferences.PlayerPreferences
import cz.obrirel.lib_player.preferences.SettingsMainView
import cz.obrirel.lib_player.spl.AbstractPlaylist
import cz.obrirel.lib_player.spl.Hls
import cz.obrirel.lib_player.spl.ISplListener
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.lib_player.spl.SuperPlaylist
import cz.obrirel.lib_player.stats.PlayerStatConfig
import cz.obrirel.lib_player.stats.StatParamsExtractor
import cz.obrirel.lib_player.sub.SubtitleJsonSource
import cz.obrirel.lib_player.ui.AnimationHelper
import cz.obrirel.lib_player.ui.ControlUi
import cz.obrirel.lib_player.ui.UiVisibilityConfig
import cz.obrirel.lib_player.utils.NetworkUtils
import cz.obrirel.lib_player.utils.PlayerUtils
import cz.obrirel.lib_player.vast.NUtils
import java.net.MalformedURLException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.SortedSet
import java.util.Timer
import java.util.TreeSet
import java.util.concurrent.CountDownLatch
import kotlin.math.roundToInt

/**
 * Main entry into lib-player. Among capabilities of lib-player are:
 *
 * Video playback with loop cycle
 *
 * Audio playback
 *
 * Advert playback inside video
 *
 * Injections
 *
 * Subtitles
 *
 * Quality selection
 *
 * Cast interface
 *
 * Stats collection
 *
 * Focus requesting
 *
 * Media session
 */
class PlayerView : RelativeLayout, TextOutput, LifecycleObserver, ICastListener {
    /**
     * Only the view shell is built here and init is not called, so ui, the surfaces and the
     * managers stay null until init runs, as the six-argument constructor does after setting its
     * fields.
     */
    constructor(context: Context) : super(context)

    /**
     * Used for XML inflation: init reads the resizable, colour, cast and screen-on attributes from
     * attrs, with the defaults written in init when an attribute is absent.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        init(context, attrs)
    }

    /**
     * Behaves like the two-argument constructor: init reads the same styled attributes from attrs.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, 0) {
        init(context, attrs)
    }

    /**
     * The fields are assigned before init, and init gets null attrs, so its styled-attribute block
     * is skipped and these values stay. resize chooses the videoView/advertView pair of surfaces
     * over videoView2/advertView2 when init picks them.
     */
    constructor(context: Context, resize: Boolean, mAccentColor: Int, castEnabled: Boolean = true, keepScreenOnPlay:Boolean = true, mediaSessionEnable: Boolean = true) : this(context) {
        mCastEnabled = castEnabled
        mUseTextureView = resize
        this.mAccentColor = mAccentColor
        mKeepScreenOnPlay = keepScreenOnPlay
        mMediaSessionEnable = mediaSessionEnable
        init(context, null)
    }

    /**
     * Pauses local playback when the system reports that audio is becoming noisy. The receiver is
     * registered in performOnResume and unregistered in performOnPause, so it only acts while the
     * host is resumed.
     */
    private inner class HeadsetReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action != null) {
                if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
                    pausePlayingIfNotCast()
                }
            }
        }
    }

    /**
     * Value written to the video player's playWhenReady when initializePlayer creates it. release
     * stores the old player's playWhenReady here, so a rebuilt player resumes in the state the
     * released one had.
     */
    private var mShouldAutoPlay = false

    /**
     * Advert counterpart of mShouldAutoPlay. It takes startNow when a pre-roll is expected, and
     * continueSetMediaAfterAdvertsResolved applies it to an existing advert player.
     */
    private var mShouldAutoPlayAdvert = false

    /**
     * Binding of the inflated player layout. It stays null when the inflation in init throws,
     * which is why nearly every access below goes through safe calls.
     */
    var ui: PlayerBinding? = null

    var mStatConfig: PlayerStatConfig? = null

    @JvmField
    var mSurface: Surface? = null

    @JvmField
    var mAdvertSurface: Surface? = null

    @JvmField
    var mSurfaceView: SurfaceManager.ISurface? = null

    @JvmField
    var mAdvertSurfaceView: SurfaceManager.ISurface? = null

    /**
     * Unique id of the media most recently requested through setMedia. Callbacks from asynchronous
     * steps compare it with their own media and stop when it differs. release sets it to null,
     * which stops them all.
     */
    var eligibleIdToPlay: String? = null

    var showPremiumPurchaseBanner = false

    @JvmField
    var mVideoPlayer: SimpleExoPlayer? = null

    @JvmField
    var mAdvertPlayer: SimpleExoPlayer? = null

    /**
     * Builds the statistics parameters attached to each hit. The true argument in calls below asks
     * for advert parameters and false for video parameters.
     */
    internal val statParamsExtractor = StatParamsExtractor(this)

    internal var mInjectionManager: InjectionManager? = null

    /**
     * Click-handling flag for injections, kept here so the InjectionManager created in init
     * receives it even when setHandleInjectClick ran first.
     */
    private var mInjectHandle = false

    /**
     * Set when audio focus is lost while something plays, so that regaining focus resumes only
     * playback that the focus loss itself paused.
     */
    private var pausedByAudioFocus = false

    /**
     * Set by onPlayerError and cleared by release, setMedia and forceDismissError. While it is
     * set, onConnectionEstablished asks playerCore to recover the current media.
     */
    private var mErrorInterrupt = false

    internal val playerCore = PlayerCore(this)

    /**
     * Progress-hit bookkeeping for the video, shared with other core classes. On STATE_ENDED a
     * non-zero value triggers one final part-played hit and is reset to 0, so that hit fires once
     * per playback.
     */
    internal var mLastInterval = 0L

    /**
     * Advert counterpart of mLastInterval, checked and reset the same way when the advert player
     * ends.
     */
    internal var mLastAdInterval = 0L

    internal var progressHandler = ProgressHandler(this)

    var mAdvertManager: AdvertManager? = null

    var mPlayerMedia: PlayerMedia? = null

    internal var mCurrentAdvert: Advert? = null

    /**
     * Advert announced for display but not yet switched to. It already makes isAdvertShown true,
     * and switchToCurrentAdvert promotes it to mCurrentAdvert.
     */
    internal var mPendingAdvert: Advert? = null

    private val mSettingsListener = SettingsListener()

    /**
     * Gates player creation in maybePostReady. setMedia resets it to a count of 1, the first ready
     * signal only counts it down, and the second creates the players. release raises the count to
     * Int.MAX_VALUE, so ready signals arriving after a release only count down.
     */
    private var mMediaLatch = CountDownLatch(1)

    /**
     * Handler created in init. performOnPause posts mReleaseAction on it, and performOnResume
     * removes that action if it has not run yet.
     */
    private var mReleaseHandler: Handler? = null

    /**
     * Ticker that initializePlayer starts for TickTimerTask. release and setMedia cancel and purge
     * it.
     */
    internal var mTimer: Timer? = null

    internal var mTimerTickTask: TickTimerTask? = null

    /**
     * Pixel size of the last decoded frame, as reported by onVideoSizeChanged. The same listener
     * is added to both players, so an advert frame overwrites these values too.
     */
    var realVideoWidth = 0

    var realVideoHeight = 0

    /**
     * Created lazily by initMediaSession and released by release, so a new session is built for
     * each media after a release.
     */
    var mMediaSession: MediaSessionCompat? = null

    /**
     * Tracks whether the connectivity, headset and audio-service receivers were registered, so
     * performOnResume and performOnPause do not register or unregister them twice.
     */
    private var mIsRegistered = false

    /**
     * Set when the playlist could not be fetched while the network was unavailable.
     * onConnectionEstablished then re-runs setMedia with the media's saved autoplay flag and
     * position.
     */
    private var mSplOffline = false

    /**
     * Read outside this class. It is written only by setTransferUiEnabled, as the inverse of the
     * enabled flag.
     */
    @JvmField
    internal var transferDisabled = false

    /**
     * True when performOnPause actually paused something. performOnResume then resumes playback
     * and clears it. Pauses are combined with or, so several pauses before a resume still lead to
     * a single resume.
     */
    private var mPlayerPausedOnResume = false

    /**
     * Set by releaseInternal after the delayed release ran. performOnResume then rebuilds the
     * players instead of cancelling a pending release.
     */
    private var mPlayerReleasedOnResume = false

    /**
     * Makes newly created players use a 9:16 surface ratio instead of 16:9. Players that already
     * exist keep their ratio.
     */
    internal var mPortraitEnabled = false

    /**
     * While true, setMedia drops new media and only logs it. Set when the host pauses outside
     * picture-in-picture, and cleared on create, on resume and on start in picture-in-picture.
     */
    var lifecycleLock = false

    /**
     * True while release runs. setMedia holds off changing media until it clears again.
     */
    private var releaseLock = false

    /**
     * When true, the event listener drives keepScreenOn from the playback state, and release turns
     * it off.
     */
    var mKeepScreenOnPlay = true

    /**
     * Holds media and a stat config stored by setMediaLazy until startLazyMedia hands them to
     * setMedia. setMedia replaces it with a fresh empty instance.
     */
    var lazyFuture = LazyFuture()

    internal var responsivityManager = ResponsivityManager(this)

    /**
     * Read by initCastv3 to choose between the real cast manager and the disabled provider, and
     * updated at runtime by setCastingEnabled.
     */
    private var mCastEnabled = true

    /**
     * Volume and speed remembered for players created later, since initializePlayer and
     * initializeAdvertPlayer apply them. Ducking in onAudioFocusChanged also writes the volume
     * here.
     */
    private var mVolumeToSet = 1f

    private var mSpeedToSet = 1f

    /**
     * Delay in milliseconds between performOnPause and the release of the players, so a pause
     * followed quickly by a resume keeps them.
     */
    private val RELEASE_DELAY = 1000L

    /**
     * Layout sizes requested before layoutParams existed. Int.MIN_VALUE means nothing is pending.
     * onAttachedToWindow applies and clears them, and surfaceSizeListener also stores sizes here
     * while an advert is shown.
     */
    private var postponedWidth = Int.MIN_VALUE

    private var postponedHeight = Int.MIN_VALUE

    /**
     * The first value says whether following media is blocked after the countdown, the second
     * whether the block is temporary. It is set through setBlockFollowingMediaAfterCountdown.
     */
    @JvmField
    var blockFollowing: Pair<Boolean, Boolean> = Pair(false, true)

    /**
     * Runs RELEASE_DELAY after performOnPause unless performOnResume removes it first. releaseLock
     * is raised before release starts, and releaseInternal(false) clears it again at the end.
     */
    private val mReleaseAction = Runnable {
        releaseLock = true
        releaseInternal(false)
    }

    var externalBufferListener: IAudioBuffer? = null

    /**
     * Handed to the video player in initializePlayer. It forwards each audio buffer to
     * externalBufferListener when one is set, so the external listener can be replaced without
     * rebuilding the player.
     */
    var internalbufferListener: IAudioBuffer = object: IAudioBuffer {
        override fun onBufferProcess(buffer: ByteBuffer) {
            this@PlayerView.externalBufferListener?.onBufferProcess(buffer)
        }
    }

    /**
     * Shared listener for source errors. It is public, so components that build sources can attach
     * it.
     */
    @JvmField
    var mSourceErrorListener = SourceErrorListenerImpl(this)

    /**
     * Methods for handling [VideoSize] Events
     */
    private var mVideoListener: Player.Listener = object: Player.Listener {

        // Rotates the surface transform, around the view centre, by the rotation the decoder left
        // unapplied. For 90 or 270 degrees the axes swap, so the scale undoes the stretch: a
        // 1080×600 view gives a ratio of 600/1080 ≈ 0.556, which scales x by 1.8 and y by 0.556.
        // Only the video surface receives the matrix, although both players share this listener.
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            val myWidth = width
            val myHeight = height

            val px = myWidth / 2f
            val py = myHeight / 2f

            val matrix = Matrix()
            //rotate matrix
            val degrees: Int = videoSize.unappliedRotationDegrees
            matrix.postRotate(degrees.toFloat(), px, py)

            //adjust display ratio to match original move matrix back to center
            if (degrees == 90 || degrees == 270) {
                val ratio = myHeight.toFloat() / myWidth
                matrix.postScale(1 / ratio, ratio, px, py)
            }

            // Advert info in the controls is cleared on every size change, whichever player
            // reports it.
            ui?.controls?.advertInfo = false

            if (mSurfaceView != null) {
                mSurfaceView!!.setTransform(matrix)
            }
            realVideoWidth = videoSize.width
            realVideoHeight = videoSize.height
        }

        override fun onRenderedFirstFrame() {

        }

        // Subtitle cues from the player are routed to the same onCues used for TextOutput, which
        // passes them to the controls.
        override fun onCues(cues: List<Cue>) {
            this@PlayerView.onCues(cues)
        }

    }

    /**
     * Surface listener for sizing info
     */
    private val surfaceSizeListener = SurfaceListener { width, height ->
            if (isAdvertShown) {
                // While an advert is shown, the size is kept in the postponed fields, which
                // onAttachedToWindow later applies to this view's layout params, instead of going
                // to the cropping view.
                postponedWidth = width
                postponedHeight = height
            } else {
                ui?.surfaceCropping?.setSurfaceDimensions(width, height)
            }
        }

    /**
     * Receives state changes from both players, with the advert flag telling which one. Nothing is
     * handled while casting, since the remote session owns playback then.
     */
    private val mEventListener = object : ExoPlayerEventListener() {
        override fun onPlayerStateChanged(advert: Boolean, playWhenReady: Boolean, playbackState: Int) {
            if (mCastManager.isCasting) {
                return
            }
            if (mKeepScreenOnPlay) {
                // Keeps the screen on only while a player is neither idle nor ended and playback
                // is requested.
                keepScreenOn = (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED && isPlaying())
            }

            val currentUri = currentUri

            run {
                val player: Player?
                player = mVideoPlayer
                // Shows a disconnect toast when the video player went idle with a non-file URI,
                // the playhead is within 2 s of the buffered end, and no network is available.
                // Example: a position of 60 000 ms and a buffered position of 61 500 ms differ by
                // 1 500, so the buffer counts as used up.
                if (player != null && playbackState == Player.STATE_IDLE && !advert && currentUri != null) {
                    val isVideoUri = !TextUtils.isEmpty(currentUri) && !currentUri.startsWith("file")
                    val isBufferingAhead = Math.abs(player.currentPosition - player.bufferedPosition) < 2000L
                    if (isVideoUri && isBufferingAhead && !NetworkUtils.isNetworkAvailable(context) && mPlayerMedia != null) {
                        PlayerUtils.displayToastInView(
                            this@PlayerView,
                            R.string.cz_obrirel_lib_player_network_disconnect
                        )
                    }
                }
            }

            // On buffering, injections are told whether playback is paused. The loading spinner
            // only follows the player whose kind matches what is on screen, so a hidden player
            // that buffers does not show it.
            if (playbackState == Player.STATE_BUFFERING) {
                val player: Player?
                player = mVideoPlayer
                if (!advert && player != null && mInjectionManager != null) {
                    mInjectionManager!!.onBuffer(!player.playWhenReady)
                }

                if (advert == isAdvertShown && ui != null && ui!!.controls != null) {
                    ui!!.controls.toggleLoadingView(true)
                }
            }
            if (playbackState == Player.STATE_READY) {
                if (advert == isAdvertShown && ui != null && ui!!.controls != null) {
                    ui!!.controls.toggleLoadingView(false)
                }
                // Advert ready: its duration is stored, the controls hide when it sits at position
                // 0, its start is reported, and it is removed from the advert manager's prepared
                // adverts.
                if (advert) {
                    val player = mAdvertPlayer
                    if (player != null && isAdvertShown) {
                        currentAdvert?.duration = player.duration
                        val position =
                             if (mAdvertPlayer != null) player.currentPosition else 0L
                        if (position == 0L) {
                            if (ui != null && ui!!.controls != null) {
                                ui!!.controls.hideUi(0)
                            }
                        }
                        mInternalListener.onAdvertStarted(
                             currentAdvert,
                             statParamsExtractor.getStatParams(true)
                        )
                        if (null != mAdvertManager) mAdvertManager!!.removePreparedAdvert(currentAdvert)
                    }
                } else {
                    // Video ready: the duration is copied to the media and to the advert manager
                    // before the pre-roll check below.
                    if (mVideoPlayer != null) {
                        val videoPlayer = mVideoPlayer
                        if (videoPlayer != null) {
                            if (mInjectionManager != null) {
                                mInjectionManager!!.onBufferEnd(!videoPlayer.playWhenReady)
                            }
                            if (null != mPlayerMedia) mPlayerMedia!!.duration = videoPlayer.duration
                            if (null != mAdvertManager) mAdvertManager!!.setMediaDuration(videoPlayer.duration)
                            // A pending pre-roll takes over: the first advert is prepared at
                            // position 0, the spinner stays, and the advert surface replaces the
                            // video surface.
                            if (null != mAdvertManager && mAdvertManager!!.willPlayPreroll()) {
                                if (null != mAdvertManager) mAdvertManager!!.prepareNextAdvertIfNeeded(
                                     0,
                                     true
                                )
                                if (ui != null && ui!!.controls != null) {
                                    ui!!.controls.toggleLoadingView(true)
                                }
                                toggleSurfaces(true)
                            } else {
                                // First ready while the video plays and no advert is shown.
                                // startNotified makes this block run once per media: it hides the
                                // controls, moves a live stream to its default position and
                                // reports the video start.
                                if (isPlayingVideo && !isAdvertShown) {
                                    if (mPlayerMedia != null && !mPlayerMedia!!.startNotified) {
                                        if (ui != null && ui!!.controls != null) {
                                            ui!!.controls.hideUi(0)
                                        }
                                        mPlayerMedia!!.startNotified = true
                                        if (mPlayerMedia != null && mPlayerMedia!!.live) {
                                            //seek to now for live stream, if we don't have preroll
                                            videoPlayer.seekToDefaultPosition(playerCore.getCurrentWindowIndex(false))
                                        }
                                        mInternalListener.onVideoStarted(
                                             mPlayerMedia,
                                             statParamsExtractor.getStatParams(false)
                                        )
                                    }
                                }
                            }
                            // The default subtitle selection is applied again on every ready state
                            // of the video player, including after seeks.
                            playerCore.setDefaultSubtitleSelection()
                        }
                    }
                }
            }
            // At the end a final part-played hit covers the tail past the last full hit interval.
            // Example: a duration of 95 000 ms with a 10 000 ms interval gives a hitTime of 5 000.
            // The interval field goes back to 0, so a repeated ended state does not send it again.
            if (playbackState == Player.STATE_ENDED) {
                if (advert) {
                    val player = mAdvertPlayer
                    if (mAdvertPlayer != null) {
                        val hitTime = player!!.duration % progressHandler.mAdHitPartTime
                        if (mLastAdInterval != 0L) {
                            mLastAdInterval = 0L
                            mInternalListener.onAdvertPartPlayed(
                                 currentAdvert,
                                 statParamsExtractor.getStatParams(
                                      true,
                                      hitTime
                                 )
                            )
                        }
                    }
                } else {
                    if (mVideoPlayer != null) {
                        val player = mVideoPlayer
                        if (mVideoPlayer != null) {
                            val hitTime = player!!.duration % progressHandler.mVideoHitPartTime
                            if (mLastInterval != 0L) {
                                mLastInterval = 0L
                                mInternalListener.onVideoPartPlayed(
                                     mPlayerMedia,
                                     statParamsExtractor.getStatParams(false, hitTime)
                                )
                            }
                        }
                    }
                }
                // An advert counts as finished only when playback was requested. A video counts
                // only when it moved past 0, playback was requested and it is not live, so an
                // ended state right at start or on a live stream reports no completion.
                if (advert && playWhenReady) {
                    //pin that ad ended
                    mInternalListener.onAdvertFinished(
                         currentAdvert,
                         statParamsExtractor.getStatParams(true)
                    )
                } else if (!advert) {
                    //pin stream ended if it did not end on first start and if it is not live stream
                    if (mVideoPlayer != null && mVideoPlayer!!.currentPosition != 0L && mVideoPlayer!!.playWhenReady && mPlayerMedia != null && !mPlayerMedia!!.live) {
                        mInternalListener.onVideoFinished(mPlayerMedia, statParamsExtractor.getStatParams(false))
                    }
                }
            }
        }

        override fun onTimelineChanged(advert: Boolean, timeline: Timeline, reason: Int) {
            // Timeline handling lives in playerCore for both players.
            playerCore.onTimelineChanged(advert, timeline, reason)
        }

        override fun onLoadingChanged(advert: Boolean, isLoading: Boolean) {

        }

        // Error handling is left to playerCore. mErrorInterrupt then lets a later reconnection
        // recover the media.
        override fun onPlayerError(
            advert: Boolean,
            error: ExoPlaybackException
        ) {
            playerCore.onPlayerError(advert, error)
            mErrorInterrupt = true
        }

        override fun onPositionDiscontinuity(advert: Boolean, reason: Int) {
        }
    }

    /**
     * Listener for Api calls, mainly handling stat calls and advert hits
     */
    @JvmField
    val mInternalListener: InternalPlayerListenerImpl = PlayerViewInternalListener(this, context.applicationContext)

    /**
     * Quality chosen while an advert is shown. showVideoAfterAdvert applies it once the video
     * returns and then clears it.
     */
    private var mNewQualityAfterAdvert: QualityType? = null

    /**
     * Repeat mode stored for video players created later. setRepeatMode also applies it to the
     * current video player.
     */
    private var loop = 0

    /**
     * Click listener of the whole view. setMediaLazy removes it and startLazyMedia sets it again.
     */
    private var mControlListener: (View) -> Unit = PlayerViewControlListener

    /**
     * When false, setMedia and continueSetMediaAfterAdvertsResolved keep the controls hidden on
     * each new media.
     */
    internal var mControlsEnabled: Boolean = true

    /**
     * Starts as the disabled provider, and initCastv3 replaces it according to mCastEnabled.
     */
    var mCastManager: ICastProvider = CastDisabledProvider()

    var mAccentColor = 0

    var mAccentColorSecondary = 0

    var mAccentColorTertiary = 0

    /**
     * Passed to every audio focus request and abandon call below, so the requests and the releases
     * match.
     */
    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { onAudioFocusChanged(it) }

    /**
     * Created in init from mInternalListener. Unlike the other two receivers, it stays registered
     * across pauses and is only unregistered in performOnDestroy.
     */
    private var audioServiceReceiver: BroadcastReceiver? = null

    var mMediaSessionEnable = true

    private var mConnectivityReceiver: BroadcastReceiver? = null

    private var mHeadsetReceiver: HeadsetReceiver? = null

    private var mUseTextureView = false

    /**
     * HLS subtitle renditions come from the HLS playlist of the media's SPL when there is one,
     * otherwise from the loaded manifest's master playlist, and otherwise the result is an empty
     * list.
     */
    internal val hlsInnerSubtitles: List<HlsMasterPlaylist.Rendition>
        get() {
            if (mPlayerMedia?.spl != null) {
                val hls: Hls? = mPlayerMedia?.spl
                        ?.getPlaylist(AbstractPlaylist.PlaylistType.HLS) as? Hls
                if (hls != null) {
                    return hls.subtitles
                }
            }
            return mVideoPlayer
                    ?.let { it.currentManifest as? HlsManifest }
                    ?.masterPlaylist?.subtitles ?: arrayListOf()
        }

    /**
     * Snapshot of the surface on screen: the advert surface while an advert is shown, the video
     * surface otherwise, or null when that surface is missing.
     */
    val currentFrame: Bitmap?
        get() = if (isAdvertShown) mAdvertSurfaceView?.bitmap else mSurfaceView?.bitmap

    /**
     * Means playback is requested, not that frames are rendering: playWhenReady stays true while
     * buffering.
     */
    val isPlayingVideo: Boolean
        get() = mVideoPlayer?.playWhenReady == true && mPlayerMedia != null

    val isPlayingAdvert: Boolean
        get() = mAdvertPlayer?.playWhenReady == true

    /**
     * With an HLS source and a known video format, the quality comes from the decoded height.
     * Otherwise the configured maximum is reported. The advert branch uses the advert player and
     * the advert's SPL.
     */
    val activeQuality: QualityType
        get() {
            return if (isAdvertShown) {
                val hasHls = (currentAdvert?.spl != null &&
                        currentAdvert?.spl?.hasPlaylistType(AbstractPlaylist.PlaylistType.HLS) == true)
                if (hasHls && mAdvertPlayer?.videoFormat != null) {
                    QualityType.getQualityFromHeight(mAdvertPlayer?.videoFormat?.height ?: 0)
                } else {
                    currentConfig.maxCurrentQuality
                }
            } else {
                val hasHls = (mPlayerMedia?.spl != null &&
                        mPlayerMedia?.spl?.hasPlaylistType(AbstractPlaylist.PlaylistType.HLS) == true)
                if (hasHls && mVideoPlayer?.videoFormat != null) {
                    QualityType.getQualityFromHeight(mVideoPlayer?.videoFormat?.height ?: 0)
                } else {
                    currentConfig.maxCurrentQuality
                }
            }
        }

    /**
     * Casting takes priority over the local players. -1 marks a missing video player. When an
     * advert is shown but its player is missing, the video branch decides.
     */
    val position: Long
        get() = when {
            mCastManager.isCasting() -> {
                mCastManager.position
            }
            isAdvertShown && mAdvertPlayer != null -> mAdvertPlayer?.currentPosition ?: 0
            mVideoPlayer == null -> -1
            else -> mVideoPlayer?.currentPosition ?: 0
        }

    /**
     * True while the quality or subtitle panel is visible. The back key and picture-in-picture
     * then close the panels first.
     */
    private val isSettingsActive: Boolean
        get() = ui?.controls?.ui?.qualitySettings?.visible == true || ui?.controls?.ui?.subtitleSettings?.visible == true

    internal fun init(context: Context, attrs: AttributeSet? = null) {
        // JavaCPP native memory limits
        System.setProperty("org.bytedeco.javacpp.maxphysicalbytes", "0")
        System.setProperty("org.bytedeco.javacpp.maxbytes", "0")

        // Attributes only exist for XML inflation. Programmatic construction passes null and keeps
        // the values set by the constructor.
        attrs?.let {
            val array = context.obtainStyledAttributes(attrs, R.styleable.PlayerView)
            mUseTextureView = array.getBoolean(R.styleable.PlayerView_resizable, false)
            mAccentColor = array.getColor(R.styleable.PlayerView_accentColor, ContextCompat.getColor(context, R.color.colorAccent))
            mAccentColorSecondary =
                array.getColor(R.styleable.PlayerView_playBgColor,
                    ContextCompat.getColor(context, android.R.color.black))
            mAccentColorTertiary = array.getColor(R.styleable.PlayerView_playFgColor, Color.WHITE)
            mCastEnabled = array.getBoolean(R.styleable.PlayerView_enableCast, true)
            mKeepScreenOnPlay = array.getBoolean(R.styleable.PlayerView_keepScreenOnPlay, true)
            array.recycle()
        }


        // Handler() binds to the calling thread's looper, so init has to run on a thread that has
        // one, such as the main thread.
        mReleaseHandler = Handler()
        mConnectivityReceiver = ConnectivityReceiver()
        mHeadsetReceiver = HeadsetReceiver()

        (parent as? ViewGroup)?.let {
            // If the view already sits in a parent, the parent keeps the current frame as its
            // background and the view is removed from it.
            it.background = BitmapDrawable(resources, currentFrame)
            it.removeView(this)
        }

        audioServiceReceiver = AudioServiceReceiver(mInternalListener)

        // If inflation throws, init returns here. ui stays null and the surfaces, the advert
        // manager, cast setup and injections are never set up.
        try {
            // inflate layout
            ui =
                DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.player, this, true)
        } catch (e: Exception) {
            return
        }


        ui?.errLayout?.retry!!.setTextColor(mAccentColor)
        ui?.debugContainer?.setVisible(false)

        ReLinker.loadLibrary(context, "vastAndroid")
        NUtils.registerUtilsByEnv()

        // Autoplay is on by default, so a video player created before the first setMedia starts as
        // soon as it is prepared.
        mShouldAutoPlay = true

        playerCore.initializeExoIfNeeded()

        // Back from a sub-panel returns to the main settings panel and turns the settings button
        // back.
        ui?.controls?.ui?.qualitySettings?.apply {
            setColor(mAccentColor)
            setListener(mSettingsListener)
            setOnBackPressedListener {
                ui?.controls?.ui?.mainSettings?.setVisible(true)
                ui?.controls?.ui?.qualitySettings?.setVisible(false)
                AnimationHelper.rotate(ui?.controls?.ui?.btnSettings, false)
            }
        }

        ui?.controls?.ui?.subtitleSettings?.apply {
            setColor(mAccentColor)
            setListener(mSettingsListener)
            setOnBackPressedListener {
                ui?.controls?.ui?.mainSettings?.setVisible(true)
                ui?.controls?.ui?.subtitleSettings?.setVisible(false)
                AnimationHelper.rotate(ui?.controls?.ui?.btnSettings, false)
            }
        }

        ui?.controls?.ui?.mainSettings?.apply {
            setColor(mAccentColor)
            // Close hides the main panel. Quality only notifies mInternalListener and opens no
            // panel here, while subtitles open their panel directly with the current on/off state.
            setOnClickListener(object : SettingsMainView.OnClickListener {
                override fun onCloseClick() {
                    ui?.controls?.ui?.mainSettings?.setVisible(false)
                    AnimationHelper.rotate(ui?.controls?.ui?.btnSettings, true)
                }

                override fun onQualityClick() {
                    ui?.controls?.ui?.mainSettings?.setVisible(false)
                    mInternalListener.onQualitySettingsToggled(true)
                }

                override fun onSubtitleClick() {
                    ui?.controls?.ui?.mainSettings?.setVisible(false)
                    ui?.controls?.ui?.subtitleSettings?.setVisible(true)
                    ui?.controls?.ui?.subtitleSettings?.setSubtitlesActive(currentConfig.isSubtitlesEnabled)
                }
            })
        }

        ui?.controls?.playerView = this
        ui?.transfer?.playerView = this

        // The resizable flag picks the first view of each pair. Both kinds are cast to
        // SurfaceManager.ISurface.
        mSurfaceView = (if (mUseTextureView) ui?.videoView else ui?.videoView2) as SurfaceManager.ISurface?

        mSurfaceView?.setListener(surfaceSizeListener)

        mAdvertSurfaceView = (if (mUseTextureView) ui?.advertView else ui?.advertView2) as SurfaceManager.ISurface?

        mAdvertManager = AdvertManager(this, playerCore.mSourceBuilder)

        // Cast setup needs ui for the route button, so it comes after inflation.
        initCastv3()

        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        if (uiModeManager != null) {
            // On a television the subtitle view leaves the controls for a placeholder in the main
            // layout and the controls are hidden, so subtitles stay visible without the controls.
            if (uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION) {
                // detach subtitle view
                (ui?.controls?.ui?.subtitleView?.parent as? ViewGroup)?.removeView(ui?.controls?.ui?.subtitleView)

                ui?.subtitlePlaceholder?.addView(ui?.controls?.ui?.subtitleView)

                ui?.controls?.let {
                    it.setVisible(false)
                }
            }
        }

        ui?.controls?.let {
            // The subtitle view starts in the state stored in the video config.
            it.toggleSubtitlesView(currentConfig.isSubtitlesEnabled)
        }
        mInjectionManager = InjectionManager(this, ui?.injectContainer)
        mInjectionManager?.setHandleClickInternal(mInjectHandle)
    }

    /**
     * With casting disabled no route button is inflated and null is passed to the provider. The
     * provider then gets the advert or the media, falling back to the lazily stored media, so a
     * route started before setMedia already knows what to cast.
     */
    private fun initCastv3() {
        mCastManager = when (mCastEnabled) {
            true -> CastManager()
            else -> CastDisabledProvider()
        }
        val binding = when (mCastEnabled) {
            true-> DataBindingUtil
                .inflate<ControlCastBinding>(
                    LayoutInflater.from(context),
                    R.layout.control_cast,
                    ui?.controls?.ui?.castGroup,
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

    /**
     * Before the remote session starts, the local position of the player on screen becomes the
     * provider's offset. Local subtitles are hidden and a background image covers the video area.
     */
    override fun onCastSessionStarting() {
        ui?.controls?.toggleLoadingView(true)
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
                mAdvertPlayer != null && currentAdvert != null -> toggleCastBackgroundImage(null, true)
            }
            toggleSubtitlesView(false)
            invalidateUi()
        }
    }

    /**
     * Once connected, both local players are paused so that only the receiver plays.
     */
    override fun onCastSessionStarted() {
        ui?.controls?.toggleLoadingView(false)
        mAdvertPlayer?.playWhenReady = false
        mVideoPlayer?.playWhenReady = false
        mInternalListener.onCastConnected()
    }

    /**
     * Playback returns to the local player of the kind the receiver was playing. That player is
     * rebuilt if a release dropped it, then seeks to the remote position and plays.
     */
    override fun onCastSessionEnding() {
        ui?.controls?.toggleLoadingView(false)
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

    /**
     * A resumed suspended session only refreshes the controls. Otherwise the current advert or
     * media is loaded on the receiver again.
     */
    override fun onCastSessionResumed(wasSuspended: Boolean) {
        when (wasSuspended) {
            true -> ui?.controls?.invalidateUi()
            else -> {
                if(isAdvertShown)mCastManager.loadRemoteMedia(currentAdvert, true)
                else {
                    mCastManager.loadRemoteMedia(currentMedia, true)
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

    /**
     * Subtitles come back according to the config, and the cast background image is removed.
     */
    override fun onCastSessionEnded() {
        ui?.controls?.apply {
            toggleSubtitlesView(currentConfig.isSubtitlesEnabled())
        }
        ui?.controls?.toggleCastBackgroundImage(null, false)
        mInternalListener.onCastDisconnected()
    }

    /**
     * When remote media finishes, an advert reports finished and hands over to the video. A video
     * moves the local player to the remote duration, pauses it there and reports the video
     * finished.
     */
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
            val currentPosition = mCastManager.getDuration()
            mVideoPlayer?.seekTo(currentPosition)
            mVideoPlayer?.playWhenReady = false
            val statParams = statParamsExtractor.getStatParams(false)
            mInternalListener.onVideoFinished(mPlayerMedia, statParams)
            ui?.controls?.invalidateUi()
        }
    }

    fun isCasting(): Boolean = mCastManager.isCasting()

    /**
     * Stop hits are sent while the players still exist, because isPlayingVideo and isPlayingAdvert
     * read them. Clearing eligibleIdToPlay makes every pending callback for the current request
     * return without effect.
     */
    fun release() {
        ui?.transfer?.stop()
        ui?.transfer?.hide()
        releaseLock = true
        // A high latch count means ready signals arriving after release never reach zero and never
        // rebuild the players. Only setMedia resets the count to 1.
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
            // Saved so that a player rebuilt by initializePlayer gets the same playWhenReady.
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
            // The advert's playback request is recorded the same way before the player is
            // released.
            mShouldAutoPlayAdvert = it.playWhenReady
            it.release()
            mAdvertPlayer = null
        }

        mAdvertManager?.setAdvertPrepared(null)
        // Error state, the request id and releaseLock are reset, so a following setMedia starts
        // clean.
        mErrorInterrupt = false
        eligibleIdToPlay = null
        releaseLock = false
        if (mKeepScreenOnPlay) {
            setKeepScreenOn(false)
        }
        (context?.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.abandonAudioFocus(focusChangeListener)
    }

    /**
     * Rebuilds whichever players release dropped. Preparation only follows when media is set and a
     * source is needed.
     */
    private fun onResume() {
        if (mAdvertPlayer == null) initializeAdvertPlayer()
        if (mVideoPlayer == null) initializePlayer()
    }

    /**
     * Returns true when something was paused or the audio service was stopped, and false when
     * casting or when nothing played. performOnPause uses the result to decide whether to resume
     * later.
     */
    fun pausePlayingIfNotCast(): Boolean {
        if (mCastManager.isCasting()) return false

        // an audio service that must not pause is shut down instead
        val service = PlayerUtils.getService(this)
        // The service's own player is paused, released and detached before the service stops its
        // sleep timer, leaves the foreground and stops itself.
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

    /**
     * The player that is not on screen is paused as well, and the autoplay flags record which
     * player should start after a rebuild. Example: pausing during the video sets mShouldAutoPlay
     * to true and mShouldAutoPlayAdvert to false.
     */
    fun pausePlayingIfNotCastInner(): Boolean {
        return when {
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

    /**
     * Missing players are created first. Returns false when either player already has playback
     * requested, so no start is reported twice.
     */
    fun resumePlaying(): Boolean {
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

    /**
     * Start hits go out only on a real change: the relevant player is missing or paused, and the
     * receiver is not already playing that kind. The play command then goes to the receiver while
     * casting, or else to the player on screen, and the controls hide after the default delay.
     */
    internal fun playInternal() {
        if (isAdvertShown) {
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
            else -> (if (isAdvertShown) mAdvertPlayer else mVideoPlayer)?.playWhenReady = true
        }

        ui?.controls?.invalidateUi()
        ui?.controls?.hideUi(ControlUi.DEFAULT_SHOW_DURATION_MS)
    }

    /**
     * Works like playInternal: a stop hit is sent only when the player on screen or the receiver
     * is actually playing.
     */
    internal fun pauseInternal() {
        if (isAdvertShown) {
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
            else -> (if (isAdvertShown) mAdvertPlayer else mVideoPlayer)?.playWhenReady = false
        }
        ui?.controls?.invalidateUi()
    }

    /**
     * Returns the player on screen, or a new player from PlayerUtils.factoryExoplayer when that
     * player is missing; the new one is not stored in any field.
     */
    private fun getPlayer(): ExoPlayer {
        return (if (isAdvertShown) mAdvertPlayer else mVideoPlayer) ?: PlayerUtils.factoryExoplayer(
            context
        )
    }

    /**
     * URL of the stream in use. For HLS it is the quality matching the decoded height, taken from
     * the SPL or the manifest. For an SPL with MP4 it is the quality SourceBuilder selects, and
     * otherwise the plain URL. It is empty when there is no media, no decoded height or no URL.
     * Example: HLS decoding 720 lines maps to the 720 quality and to the SPL's fixed URL for it.
     */
    val currentUri: String get() {
        val currentMedia = this.currentMedia ?: return ""
        val player = if (isAdvertShown) mAdvertPlayer else mVideoPlayer
        if (player?.currentManifest != null && player.currentManifest is HlsManifest) {
            val selectedHeight = currentHeight

            // Until the player has a video format the height is 0 and no variant can be matched.
            if (selectedHeight == 0) {
                return ""
            }

            return if (currentMedia.spl != null) {
                //get from spl by height
                val spl = currentMedia.spl

                var url: String? = ""

                val qualities = QualityType.getQualityFromHeight(selectedHeight)
                spl?.let {
                    url = it.getSourceUrlFixedQuality(qualities)
                }

                return url ?: ""

            } else {
                //no spl, get from hls manifest
                return getNonSplCurrentHlsUri()
            }
        } else if (currentMedia.spl != null && currentMedia.spl!!.hasPlaylistType(AbstractPlaylist.PlaylistType.MP4)) {
            //mp4 url from spl
            var url: String? = ""
            currentMedia.spl?.let { spl ->
                val qualities = SourceBuilder.selectQualityForMedia(context,
                    currentMedia,
                    currentConfig,
                    false)
                url = spl.getSourceUrlFixedQuality(qualities)
            }

            return url ?: ""
        } else {
            //plain mp4 url
            return currentMedia.simpleUrl ?: ""
        }
    }

    /**
     * Height of the player on screen, or 0 before any video format is known.
     */
    val currentHeight: Int get() {
        val player = if (isAdvertShown) mAdvertPlayer else mVideoPlayer
        return player?.videoFormat?.height ?: 0
    }

    /**
     * Reads the audio format's bitrate, not the video's, and returns 0 when it is unknown.
     */
    fun getCurrentBitrate(): Int {
        val player = if (isAdvertShown) mAdvertPlayer else mVideoPlayer
        return player?.audioFormat?.bitrate ?: 0
    }

    /**
     * Joins the master playlist's base URI with the URL of the variant for the current height. On
     * MalformedURLException it returns the base URI alone, and it returns an empty string without
     * an HLS manifest or height.
     */
    private fun getNonSplCurrentHlsUri(): String {
        val player = if (isAdvertShown) mAdvertPlayer else mVideoPlayer
        val selectedHeight = currentHeight

        if (player != null && selectedHeight != 0 && player.currentManifest is HlsManifest) {
            return try {
                AbstractPlaylist.combineUrlParts(
                    (player.currentManifest as HlsManifest).masterPlaylist.baseUri,
                    Hls.getUrlForQuality((player.currentManifest as HlsManifest).masterPlaylist,
                        QualityType.getQualityFromHeight(selectedHeight)).url.toString())
            } catch (e: MalformedURLException) {
                (player.currentManifest as HlsManifest).masterPlaylist.baseUri
            }
        }

        return ""
    }

    val currentConfig: VideoConfig get() {
        return playerCore.mVideoConfig
    }

    /**
     * A pending advert already counts as shown, so the getters, controls and surfaces switch to
     * the advert side before switchToCurrentAdvert runs.
     */
    val isAdvertShown: Boolean get() {
        return mCurrentAdvert != null || mPendingAdvert != null
    }

    fun setAdvertPending(advert: Advert) {
        mPendingAdvert = advert
    }

    internal fun setCurrentAdvert(advert: Advert?) {
        mCurrentAdvert = advert
    }

    /**
     * The controls get the internal listener, which passes events on to every registered external
     * listener.
     */
    fun addEventListener(listener: IPlayerEvents) {
        mInternalListener.addExternalListener(listener)
        ui?.controls?.playerEventListener = mInternalListener
    }

    fun removeEventListener(listener: IPlayerEvents) {
        mInternalListener.removeExternalListener(listener)
        ui?.controls?.playerEventListener = mInternalListener
    }

    fun setMedia(playerMedia: PlayerMedia, config: PlayerStatConfig) {
        setMedia(playerMedia, config, true, C.TIME_UNSET)
    }

    fun setMedia(lazyFuture: LazyFuture) {
        lazyFuture.mFutureMedia?.let {
            setMedia(it, lazyFuture.mFutureStatConfig, true, C.TIME_UNSET)
        }
    }

    fun setMedia(playerMedia: PlayerMedia, startNow: Boolean, startPosition: Long) {
        setMedia(playerMedia, null, startNow, startPosition)
    }

    /**
     * Seeks the cast session, the video player or the advert player
     * to the given position, clamped to the media duration.
     */
    fun seekToPosition(position: Long) {
        // Negative positions become 0, and positions past the current media's duration become that
        // duration. Without current media only the lower bound applies. Example: with a duration
        // of 120 000, a request for 150 000 seeks to 120 000. While an advert is shown, the
        // duration read is the advert's.
        var position = position
        if (position >= 0) {
            if (currentMedia != null) {
                if (position > (currentMedia?.duration ?: 0L)) {
                    position = currentMedia?.duration ?: 0L
                }
            }
        } else {
            position = 0
        }

        // Every seek is followed by a progress hit for the media that was moved.
        if (mCastManager.isCasting()) {
            mCastManager.seekTo(position)
            if(!isAdvertShown) {
                mInternalListener.onVideoProgress(mPlayerMedia,
                    statParamsExtractor.getStatParams(false))
            } else {
                mInternalListener.onAdvertProgress(mCurrentAdvert,
                    statParamsExtractor.getStatParams(true))
            }
        } else {
            // Outside casting the video player is seeked only when no advert is shown, and
            // otherwise the advert player is, when it exists.
            if (mVideoPlayer != null && !isAdvertShown) {
                mVideoPlayer?.seekTo(position)

                mInternalListener.onVideoProgress(mPlayerMedia,
                    statParamsExtractor.getStatParams(false))

            } else {
                if (mAdvertPlayer != null) {
                    mAdvertPlayer!!.seekTo(position)
                    mInternalListener.onAdvertProgress(mCurrentAdvert,
                        statParamsExtractor.getStatParams(true))
                }
            }
        }
    }

    /**
     * Sets up the video ExoPlayer so it can play the video and
     * prepares it when it still needs a source.
     */

    private fun initializePlayer() {

        // The block runs once per player instance, while the timer restart and the preparation
        // below run on every call.
        if (mVideoPlayer == null) {
            //initialize player using PlayerCore
            playerCore.initializeExoIfNeeded()
            // The internal buffer listener is passed so that audio buffers can reach
            // externalBufferListener.
            mVideoPlayer = playerCore.getPlayerInstance(internalbufferListener)

            mSurfaceView?.let { surfaceView ->
                //for portrait we use different ratio (16:9 landscape, 9:16 portrait)
                if(!mPortraitEnabled) {
                    surfaceView.setVideoWidthHeightRatio(1.7777778f, 0)
                } else {
                    surfaceView.setVideoWidthHeightRatio(0.5625f, 1)
                }

                // Set video texture view or surface view
                if (surfaceView is TextureView) {
                    mVideoPlayer?.setVideoTextureView(surfaceView)
                } else if(surfaceView is SurfaceView) {
                    mVideoPlayer?.setVideoSurfaceView(surfaceView)
                }
                // A SurfaceManager created with false, for the video side, receives both texture
                // and surface callbacks. When the surface already exists, mSurface is set on the
                // player right away.
                val surfaceManager = SurfaceManager(this, false)

                surfaceView.setSurfaceTextureListener(surfaceManager)
                surfaceView.setSurfaceCallbacks(surfaceManager)

                if (surfaceView.isAvailable()) {
                    mVideoPlayer?.setVideoSurface(mSurface)
                }
            }

            //set UI
            ui?.controls?.playerView = this
            ui?.transfer?.playerView = this

            //set listeners
            mVideoPlayer?.let {
                // The event listener learns the player before the listener is added. The stored
                // repeat mode, volume, autoplay flag and speed are applied, so a rebuilt player
                // matches the earlier settings.
                mEventListener.setVideoPlayer(it)
                playerCore.setInitPosition(false)
                it.addListener(mVideoListener)
                it.repeatMode = loop
                it.volume = mVolumeToSet
                it.playWhenReady = mShouldAutoPlay
                it.playbackParameters = PlaybackParameters(mSpeedToSet)

            }

            // A fresh player has no source yet, so the preparation below runs as soon as media
            // exists.
            playerCore.mPlayerNeedsSource = true

        }

        mTimerTickTask = TickTimerTask(this)


        mTimer = Timer()
        // TickTimerTask runs at once and then every 400 ms on the new Timer.
        mTimer?.schedule(mTimerTickTask, 0, 400)

        //check if exoPlayer needs source and if yes do so
        if (playerCore.mPlayerNeedsSource && mPlayerMedia != null) {
            // Preparation errors are reported as a media error with code 0 and do not propagate.
            try {
                playerCore.preparePlayer(false)
            } catch (e: Exception) {
                e.printStackTrace()
                mInternalListener.onMediaError(mPlayerMedia, null, 0, "", e)
            }

        }
    }

    /**
     * Sets up the advert ExoPlayer and prepares it when it still
     * needs a source and there is an advert to play.
     */

    private fun initializeAdvertPlayer() {

        // The advert player is created paused. Playback begins when an advert is switched in and
        // play is requested.
        if (mAdvertPlayer == null) {
            //initialize player using PlayerCore
            playerCore.initializeExoIfNeeded()
            mAdvertPlayer = playerCore.getPlayerInstance()

            mAdvertSurfaceView?.let { surfaceView ->
                //for portrait we use different ratio (16:9 landscape, 9:16 portrait)
                if(!mPortraitEnabled) {
                    surfaceView.setVideoWidthHeightRatio(1.7777778f, 0)
                } else {
                    surfaceView.setVideoWidthHeightRatio(0.5625f, 1)
                }

                // Set video texture view or surface view
                if (surfaceView is TextureView) {
                    mAdvertPlayer?.setVideoTextureView(surfaceView)
                } else if(surfaceView is SurfaceView) {
                    mAdvertPlayer?.setVideoSurfaceView(surfaceView)
                }
                // A SurfaceManager created with true, for the advert side, receives this surface's
                // callbacks, and an available surface gets mAdvertSurface right away.
                val surfaceManager = SurfaceManager(this, true)

                surfaceView.setSurfaceTextureListener(surfaceManager)
                surfaceView.setSurfaceCallbacks(surfaceManager)

                if (surfaceView.isAvailable()) {
                    mAdvertPlayer?.setVideoSurface(mAdvertSurface)
                }
            }

            //set UI
            ui?.controls?.playerView = this
            ui?.transfer?.playerView = this
            mEventListener.setAdvertPlayer(mAdvertPlayer)

            //set listeners
            mAdvertPlayer?.let {
                playerCore.setInitPosition(true)
                it.addListener(mVideoListener)
                it.volume = mVolumeToSet
                it.playWhenReady = false
                it.playbackParameters = PlaybackParameters(mSpeedToSet)
            }
            playerCore.mAdvertNeedsSource = true

            // The advert manager receives the new player instance.
            mAdvertManager?.setAdvertPlayer(mAdvertPlayer)
        }

        //check if exoPlayer needs source and if yes do so
        if (playerCore.mAdvertNeedsSource) {

            // The advert player is prepared here only when no pre-roll is pending and there is a
            // current or future advert. With a pre-roll, the video player's ready state starts
            // advert preparation through the advert manager instead.
            if (mAdvertManager?.willPlayPreroll() != true
                && (currentAdvert != null || mAdvertManager?.futureAdverts
                    ?.isNotEmpty() == true)) {

                try {
                    playerCore.preparePlayer(true)
                } catch(e: Exception) {
                    // On failure the error names the current advert, or the first future advert
                    // when none is current.
                    mInternalListener.onMediaError(null, currentAdvert
                        ?: mAdvertManager?.futureAdverts
                        ?.firstOrNull(), 0, "", e)
                }

            }
        }
    }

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
            // Null media is ignored without any change of state.
            return
        }
        // Media set while lifecycleLock is on is dropped, not queued.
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
            // The poster is loaded on the main thread. It is made visible only when the start
            // position is unset or 0.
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

        // While casting, the receiver is paused and rewound, and its background switches to the
        // new media.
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
        // Timer, adverts and advert UI from the previous media are cleared. Both players are then
        // paused, rewound and stopped with stop(false), which does not reset them.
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
        mVideoPlayer?.seekTo(0)
        mAdvertPlayer?.seekTo(0)
        mVideoPlayer?.stop(false)
        mAdvertPlayer?.stop(false)
        ui?.controls?.infoUi?.hide()
        // Any lazily stored media is discarded at this point.
        lazyFuture = LazyFuture()

        // Reset currentAdvert
        setCurrentAdvert(null)
        //Clear flag
        if (ui != null) {
            ui?.controls?.lazyMode = false
        }
        // Listeners learn about the new media before adverts and playlists are resolved.
        mInternalListener.onMediaSet(playerMedia)
        // Stop transfer
        ui?.transfer?.stop()
        ui?.transfer?.hide()
        //clear transferHidden
        responsivityManager.transferHidden = false
        // A new request needs two ready signals again before the players are created. The hit
        // intervals and the error flag start over.
        mMediaLatch = CountDownLatch(1)
        mLastInterval = 0
        mLastAdInterval = 0
        mErrorInterrupt = false
        if (ui != null) {
            ui?.controls?.run {
                // Product placement, spinner and controls are reset for the new media, and the
                // controls show only when mControlsEnabled is true.
                toggleProductPlacementView(null, playerMedia.duration, startPosition)
                preloadProductPlacement(playerMedia.productPlacement)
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

        // May continue asynchronously when a pre-roll has to be resolved first.
        resolveAdvertsForNewMedia(playerMedia, statConfig, startNow, startPosition)
    }

    /**
     * Process adverts (SSP or static) required at pre-roll and continue with setupping new media once resolved.
     */
    private fun resolveAdvertsForNewMedia(playerMedia: PlayerMedia,
                                          statConfig: PlayerStatConfig?,
                                          startNow: Boolean,
                                          startPosition: Long) {
        // Both branches process SSP adverts on a new thread. Without a pre-roll, setup continues
        // at once on the calling thread while adverts resolve in the background.
        mAdvertManager?.apply {
            if (hasPreroll(playerMedia.initAdverts)) {
                // With a pre-roll, setup waits. It continues only from onAdvertsResolved, on the UI
                // thread.
                Thread(Runnable {
                    processSSPAdverts(this@PlayerView.context,
                        playerMedia, startNow, true,
                        ResolveAdvertsListener(this@PlayerView, playerMedia, statConfig, startNow, startPosition)
                    )
                }).start()
            } else {
                Thread(Runnable {
                    processSSPAdverts(this@PlayerView.context, playerMedia, startNow, true, null)
                }).start()
                continueSetMediaAfterAdvertsResolved(playerMedia, statConfig, startNow, startPosition)
            }
        }
        // Without an advert manager, setup continues straight away.
        if (mAdvertManager == null) {
            continueSetMediaAfterAdvertsResolved(playerMedia, statConfig, startNow, startPosition)
        }
    }

    /**
     *
     * Continue setting up new player media after adverts are processed.
     */
    internal fun continueSetMediaAfterAdvertsResolved(playerMedia: PlayerMedia,
                                                     statConfig: PlayerStatConfig?,
                                                     startNow: Boolean,
                                                     startPosition: Long) {

        // Guard against stale work: if setMedia(A) is followed by setMedia(B) before A's adverts
        // resolve, eligibleIdToPlay holds B's id and A's continuation returns here. After release
        // it is null and every continuation returns.
        if (eligibleIdToPlay == null || eligibleIdToPlay != playerMedia.uniqueId) {
            return
        }

        //Set initial auto play
        val advertsAreExpected = mAdvertManager?.willPlayPreroll() ?: false

        // Only one player gets autoplay. With a pre-roll the advert takes startNow and the video
        // waits, and otherwise the video takes it.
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
        // C.TIME_UNSET means no explicit position, so the media's own initPosition is used and
        // then written back below.
        if (startPosition == C.TIME_UNSET) {
            finalStartPosition = playerMedia.initPosition
        }
        //Set new start positions to core
        playerCore.setStartPositions(finalStartPosition)
        playerCore.mVideoConfig = VideoConfig(context,
            PlayerPreferences.getCurrentVideoQuality(context))

        // Reset flag
        if (mInjectionManager != null) {
            mInjectionManager?.finish()
        }

        // Propagate new options for core logic
        playerMedia.initAutoplay = startNow
        playerMedia.initPosition = finalStartPosition
        //reset view
        val wasPlaying = isPlayingVideo || isPlayingAdvert
        if (ui != null) {
            ui?.controls?.run {
                toggleProductPlacementView(null, playerMedia.duration, finalStartPosition)
                preloadProductPlacement(playerMedia.productPlacement)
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
            if (mSurfaceView != null) {
                Handler(Looper.getMainLooper()).post { mSurfaceView?.setVisibility(View.GONE) }
            }
        }

        //Start video at proper initial position.
        if (mVideoPlayer != null) {
            // Position 0 uses the window's default position, which for a live window is the live
            // edge rather than its start.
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
        // Both flags are raised, so the next maybePostReady prepares both players with the new
        // media.
        playerCore.mPlayerNeedsSource = true
        playerCore.mAdvertNeedsSource = true
        //Pass new video config
        playerCore.mVideoConfig = VideoConfig(context,
            PlayerPreferences.getCurrentVideoQuality(context))

        //Generate subs if they have to
        SubtitleJsonSource.saveSubtitlesAsSubripIfNeeded(this, mPlayerMedia) { url ->
            mPlayerMedia?.subtitlesUrl = url
            // The subtitle step supplies one of the two ready signals the latch waits for.
            maybePostReady(playerMedia)
        }

        //Fetch SPL if needed
        val localMedia = mPlayerMedia
        if (localMedia != null) {
            // A plain URL lets the controls leave their waiting state before any playlist arrives.
            if (localMedia.simpleUrl != null) {
                ui?.controls?.onSplReady()
            }


            // When an SPL is already present, or there is no URL to fetch one from, the second
            // ready signal is given right away in the else branch.
            if (localMedia.spl == null && localMedia.incompleteSplUrl != null) { //we need to fetch SPL

                SuperPlaylist.createInstance(
                    context.applicationContext, localMedia.incompleteSplUrl, localMedia.live, localMedia.playFrom, localMedia.playTo, -1, localMedia.audioOnly,
                    object : ISplListener {
                        override fun onSplReady(splTmp: SuperPlaylist?, limitedSplTmp: SuperPlaylist?) {
                            // A null playlist is reported as error 200 and then thrown from the
                            // callback as a RuntimeException.
                            if (splTmp == null) {
                                mInternalListener.onMediaError(mPlayerMedia, null, 200, "", IllegalStateException("Spl null"))
                                throw RuntimeException("Could not get SPL")
                            }
                            //Set SPL reference in player view
                            localMedia.spl = splTmp
                            localMedia.chapters = splTmp.chapters
                            localMedia.limitedSpl = limitedSplTmp
                            //check if duration is set
                            if (localMedia.duration == Long.MIN_VALUE) {
                                localMedia.duration = (localMedia.spl?.getPlaylist(AbstractPlaylist.PlaylistType.HLS) as? Hls)?.duration
                                    ?: Long.MIN_VALUE
                            }
                            maybePostReady(playerMedia)
                            ui?.controls?.onSplReady()
                        }

                        override fun onSplFail(code: Int, text: String, ex: Exception) {
                            // With a plain URL to fall back on, a failed playlist still gives the
                            // ready signal. Otherwise the failure is shown and, without a network,
                            // mSplOffline lets a reconnection retry.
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
            // The logo view is shown only when the media has a logo URL, and Glide loads it on the
            // main thread.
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

    /**
     * Posted to progressHandler, so signals are handled one after another there. Example: setMedia
     * sets the count to 1, the subtitle callback counts it to 0, and the playlist callback then
     * creates and prepares the players; the two steps may finish in either order. Signals for
     * older media are skipped by the id check.
     */
    @Synchronized
    private fun maybePostReady(playerMedia: PlayerMedia) {
        progressHandler.post {
            if (eligibleIdToPlay != null && eligibleIdToPlay == playerMedia.uniqueId) {
                if (mMediaLatch.count <= 0) {
                    checkBandwidthLimit()
                    initializeAdvertPlayer()
                    initializePlayer()
                    ui?.controls?.toggleSubtitlesAvailability(!TextUtils.isEmpty(mPlayerMedia?.subtitlesUrl) || hlsInnerSubtitles.isNotEmpty())
                    mCastManager.setPlayerMedia(mPlayerMedia)

                    // if we were already casting, cast the new media
                    if (mCastManager.isCasting()) {
                        mCastManager.loadRemoteMedia(mPlayerMedia, true)

                        // Local players are paused so that only the receiver plays the new media.
                        mVideoPlayer?.playWhenReady = false
                        mAdvertPlayer?.playWhenReady = false
                    } else {
                        // otherwise disconnect, if it was still alive (not already casting)
                        Handler(Looper.getMainLooper()).post {
                            mCastManager.stop()
                        }
                    }
                } else {
                    mMediaLatch.countDown()
                }
            }
        }
    }

    /**
     * Advert processing runs on a new thread, so the call returns at once.
     */
    fun addAdvert(advert: Advert) {
        Thread {
            mAdvertManager?.processAdditionalSSPAdvert(context, advert)
        }.start()
    }

    /**
     * Posted to the main thread so callers on any thread can switch surfaces. Exactly one surface
     * ends up visible.
     */
    internal fun toggleSurfaces(wantsAdvertSurface: Boolean) {
        Handler(Looper.getMainLooper()).post {
            val isCasting = mCastManager.isCasting()

            mAdvertSurfaceView?.setVisibility(if (wantsAdvertSurface) View.VISIBLE else View.GONE)
            mSurfaceView?.setVisibility(if (wantsAdvertSurface) View.GONE else View.VISIBLE)
        }

    }

    /**
     * A current advert wins over a pending one, and null means no advert.
     */
    val currentAdvert: Advert? get() {
        if (mCurrentAdvert != null) {
            return mCurrentAdvert
        } else if (mPendingAdvert != null) {
            return mPendingAdvert
        }
        return null
    }

    val currentMedia: IPlayable? get() {
        return if (isAdvertShown) {
            currentAdvert
        } else {
            mPlayerMedia
        }
    }

    /**
     * Like currentMedia, but falls back to the lazily stored media when no media is set.
     */
    val currentOrLazyMedia: IPlayable? get() {
        return if (isAdvertShown) {
            currentAdvert
        } else {
            mPlayerMedia ?: lazyFuture.mFutureMedia
        }
    }

    fun setFullscreenEnabled(enabled: Boolean) {
        ui?.controls?.toggleFullscreenState(enabled)
    }

    /**
     * The advert surface is shown only when the advert player already has playback requested. The
     * pending advert becomes current only while the video plays locally or on the receiver.
     */
    internal fun showAdvert() {
        if (mAdvertPlayer != null && mAdvertPlayer?.playWhenReady == true) {
            toggleSurfaces(true)
        }
        if (isPlayingVideo || mCastManager.isCastingVideo()) {
            switchToCurrentAdvert()
        }
    }

    fun showVideoAfterAdvert(advert: Advert?) {
        // advert finished: resume the video unless the next advert is already due
        mCurrentAdvert = null
        mPendingAdvert = null
        // Adverts back to back: if the next future advert's showTime is at or before the video
        // position, it is prepared straight away and the video stays hidden. Example: a next
        // showTime of 30 000 ms with the video at 31 000 ms chains that advert.
        if (mAdvertManager?.futureAdverts?.isNotEmpty() == true) {
            if (mAdvertManager?.futureAdverts?.get(0)?.showTime ?: 0L <= mVideoPlayer?.currentPosition ?: 0L) {
                mAdvertPlayer?.stop()
                mAdvertManager?.prepareNextAdvertIfNeeded(mVideoPlayer?.currentPosition
                        ?: 0L, true)
                return
            }
        }
        ui?.controls?.addAdvertInfo(mAdvertManager?.futureAdverts ?: arrayListOf())
        ui?.controls?.toggleAdvertUi(null)
        // When the receiver was playing the advert, the video is loaded on it and the cast
        // background returns.
        if (mCastManager.isCastingAdvert()) {
            mCastManager.setPlayerMedia(mPlayerMedia)
            ui?.controls?.toggleLoadingView(true)
            ui?.controls?.toggleCastBackgroundImage(mPlayerMedia, true)
            mCastManager.loadRemoteMedia(currentMedia, true)
            ui?.controls?.invalidateUi()
        }
        mCastManager.setPlayerMedia(mPlayerMedia)
        toggleSurfaces(false)
        // The advert player is marked as needing a source again for the next advert.
        playerCore.mAdvertNeedsSource = true
        // A quality picked during the advert is applied now, which reloads the media.
        mNewQualityAfterAdvert?.let {
            setVideoQuality(it)
            ui?.controls?.hideUi(0)
            mNewQualityAfterAdvert = null
        }
    }

    /**
     * The advert becomes current right away, skipping the pending state. The VAST creative-view
     * hit uses currentUri, which now resolves against this advert.
     */
    fun switchToAdvert(advert: Advert) {
        mCurrentAdvert = advert
        mPendingAdvert = null
        ui?.controls?.toggleAdvertUi(advert)
        mCastManager.setPlayerMedia(advert)

        if (mCastManager.isCasting()) {
            mAdvertManager?.removePreparedAdvert(advert)
        }

        if (advert.isVastHittable) {
            val advertToHit: IVastHittable = (advert as IVastHittable)
            advertToHit.advertCreativeViewHit(currentUri)
        }
    }

    /**
     * Promotes the pending advert; with nothing pending, the current advert stays.
     */
    fun switchToCurrentAdvert() {
        mCurrentAdvert = mPendingAdvert ?: mCurrentAdvert
        mPendingAdvert = null

        mCurrentAdvert?.let { advert ->
            mCastManager.setPlayerMedia(advert)
            ui?.controls?.toggleAdvertUi(advert)
            if (mCastManager.isCasting()) {
                mAdvertManager?.removePreparedAdvert(advert)
            }
        }
    }

    private fun setVideoQuality(quality: QualityType) {
        // Applies only if the config accepts the new quality, media exists and nothing is cast.
        // The media is set again at the current position, with autoplay following the present play
        // state. Future adverts are copied into initAdverts because setMedia clears the advert
        // manager's adverts.
        if (currentConfig.compareSetNewQuality(quality) && mPlayerMedia != null
                && !mCastManager.isCasting()
        ) {
            //check if quality changed
            val currentAdverts = ArrayList<Advert>()
            currentAdverts.addAll(mAdvertManager?.futureAdverts ?: listOf())
            val pos = position
            mPlayerMedia?.initAdverts?.clear()
            mPlayerMedia?.initAdverts?.addAll(currentAdverts)
            setMedia(mPlayerMedia, mStatConfig, isPlayingVideo || isPlayingAdvert, pos)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Injection bounds are cleared so that they are recomputed for the new configuration.
        mInjectionManager?.clearBounds()
    }

    private fun checkBandwidthLimit() {
        //check maximum quality setting
        if (mPlayerMedia?.spl != null && currentConfig.maxCurrentQuality == QualityType.AUTO) {
            playerCore.checkBandwidthLimit()
        }
    }

    fun setVastAdvert(vastAdvert: VastAdvert, show: Boolean) {
        ui?.controls?.toggleVastNonLinearAdvert(vastAdvert, show)
    }

    //reloads the media when the playlist was offline and its source is not a local file
    internal fun onConnectionEstablished() {
        // Recovery after a player error is left to playerCore, separately from the offline reload
        // below.
        if (mErrorInterrupt) {
            playerCore.onConnectionEstablished(mPlayerMedia)
        }

        val sourceUrl = if (mPlayerMedia?.spl == null) mPlayerMedia?.simpleUrl else mPlayerMedia?.spl?.sourceUrl
        // Local file sources are never reloaded by the offline path.
        val isLocal = sourceUrl?.startsWith("file") ?: false

        if (mSplOffline && !isLocal) {
            mSplOffline = false
            mPlayerMedia?.let {
                setMedia(it, mStatConfig, it.initAutoplay, it.initPosition)
            }
        }
    }

    internal fun onConnectionTypeChanged() {
        checkBandwidthLimit()
    }

    override fun onCues(cues: List<Cue>) {
        ui?.controls?.onSubtitleCues(cues)
    }

    /**
     * Enabling/disabling of casting feature in real time.
     */
    fun setCastingEnabled(castingEnabled: Boolean) {
        // Only a real CastManager can be toggled at runtime. With the disabled provider only the
        // flag changes, which initCastv3 reads on the next init.
        mCastEnabled = castingEnabled

        if (mCastManager is CastManager) {
            (mCastManager as CastManager).setEnabled(castingEnabled)
        }
    }

    fun setFollowingMedia(following: List<PlayerMedia>) {
        // Copied to both the current and the lazily stored media, so the list survives
        // startLazyMedia.
        mPlayerMedia?.followingMedia = following.toMutableList()
        lazyFuture.mFutureMedia?.followingMedia = following.toMutableList()
    }

    fun setSeasons(seasons: List<Season>) {
        mPlayerMedia?.seasons = seasons.toMutableList()
        lazyFuture.mFutureMedia?.seasons = seasons.toMutableList()
    }

    fun setTopMedia(top: List<PlayerMedia>) {
        mPlayerMedia?.topMedia = top.toMutableList()
        lazyFuture.mFutureMedia?.topMedia = top.toMutableList()
    }

    fun getMedia(): PlayerMedia? {
        return mPlayerMedia
    }

    fun skipAdvert(ad: Advert) {
        mInternalListener.onAdvertSkipped(ad, statParamsExtractor.getStatParams(true))
    }

    /**
     *  Dismisses current error dialog.
     * */
    fun forceDismissError() {
        // The error is dismissed through the same controls path as a playlist that became ready.
        ui?.controls?.onSplReady()
        mErrorInterrupt = false
    }

    internal fun initMediaSession(media: PlayerMedia) {
        // The session is created once and reused. If construction throws IllegalArgumentException,
        // no session is set up. Its first state is PLAYING at position 0 with only pause actions.
        if (mMediaSession == null) {
            try {
                mMediaSession = MediaSessionCompat(context, "cz.obrirel.lib_player")
            } catch (e: IllegalArgumentException) {
                return
            }
        }

        mMediaSession?.run {
            setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS)

            setMetadata(MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_TITLE, media.title)
                .putString(MediaMetadataCompat.METADATA_KEY_DISPLAY_ICON_URI, media.logoUrl)
                .build())

            setCallback(object : MediaSessionCompat.Callback() {
                override fun onPlay() {
                    resumePlaying()
                }

                override fun onPause() {
                    pausePlayingIfNotCast()
                }

                // media button events are consumed without further handling
                override fun onMediaButtonEvent(mediaButtonIntent: Intent): Boolean {
                    return true
                }
            })

            val state = PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_PLAYING, 0L, 1.0f)
                .setActions(PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY_PAUSE)
                .build()

            isActive = true
            setPlaybackState(state)
        }
    }

    private fun releaseMediaSession() {
        mMediaSession?.release()
        mMediaSession = null
    }

    /**
     * The actions offered follow the state: pause while playing, play while paused. The position
     * comes from the position property, which is -1 when no video player exists and nothing is
     * cast.
     */
    internal fun updateMediaSessionState(playing: Boolean) {
        val state = PlaybackStateCompat.Builder()
            .setState(if (playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                position, 1.0f)
            .setActions(if (playing) PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY_PAUSE
                else PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PLAY_PAUSE)
            .build()
        mMediaSession?.setPlaybackState(state)
    }

    fun setBlockFollowingMediaAfterCountdown(block :Boolean, temporary:Boolean = true){
        // Stored as a pair of (block, temporary) for code that reads blockFollowing.
        blockFollowing = block to temporary
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Every measure passes the view's current width and height to the responsivity manager.
        responsivityManager.onPlayerSizeChanged(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Only when the bounds changed and a video format is known are injection bounds cleared
        // and the surface laid out again.
        if (changed) {
            mVideoPlayer?.videoFormat?.let {
                mInjectionManager?.clearBounds()
                mSurfaceView?.requestLayout()
            }
        }
    }

    /**
     * Use to set repeat mode of currently playing media
     *
     *
     * Sets repeat mode that will be used ([Player.REPEAT_MODE_OFF], [Player.REPEAT_MODE_ONE], [Player.REPEAT_MODE_ALL]).
     *
     * @param repeatMode repeat mode
     */
    fun setRepeatMode(@Player.RepeatMode repeatMode: Int) {
        // Stored so that a later video player gets it, and set on the current video player only
        // when it differs. The advert player is not affected.
        loop = repeatMode

        if (mVideoPlayer?.repeatMode != repeatMode) {
            mVideoPlayer?.repeatMode = repeatMode
        }
    }

    /**
     * Use to enable/disable caching of data.
     */
    fun useCacheOnData(cache: Boolean) {
        playerCore.useCacheOnData(cache)
    }

    fun setClip(startMillis: Long, endMillis: Long) {
        playerCore.setClip(startMillis, endMillis)
    }

    fun toggleSubtitles(enabled: Boolean) {
        // Does nothing when the state already matches, so the listener hears only real changes.
        if (currentConfig.isSubtitlesEnabled != enabled) {
            currentConfig.isSubtitlesEnabled = enabled
            ui?.controls?.toggleSubtitlesView(enabled)
            mInternalListener.onSubtitlesChanged(enabled)
        }
    }

    fun setQuality(newQuality: QualityType) {
        // During an advert the choice is deferred to showVideoAfterAdvert, but the listener is
        // told right away.
        if (isAdvertShown) {
            mNewQualityAfterAdvert = newQuality
        } else {
            setVideoQuality(newQuality)
            ui?.controls?.hideUi(0)
        }

        mInternalListener.onQualityChanged(newQuality)
    }

    /**
     * Currently available qualities for given media
     * @return Sorted set of qualities
     */
    fun getCurrentlyAvailableQualities(): SortedSet<QualityType> {
        // SPL qualities come first. For a non-remote config, those above the device maximum are
        // dropped, except audio qualities. If that leaves nothing, the HLS variants of the player
        // on screen are mapped to qualities, adding AUTO when more than one results. Without a
        // manifest, the current height's quality is the only entry. Example: two variants of
        // different height give two qualities plus AUTO.
        val fromSpl = mPlayerMedia?.spl?.getAvailableQualities() ?: TreeSet(QualityType.QT_COMPARATOR)
        if (currentConfig.isRemote) {
            if (fromSpl.isNotEmpty()) return fromSpl
        } else {
            val iterator = fromSpl.iterator()
            val filterHeight = currentConfig.getMaxDeviceQuality()
            while (iterator.hasNext()) {
                val quality = iterator.next()
                if (quality.getDefaultHeight() > filterHeight.defaultHeight && !quality.isAudio()) iterator.remove()
            }
            if (fromSpl.isNotEmpty()) return fromSpl
        }
        val curPlayer: ExoPlayer? = if (isAdvertShown) mAdvertPlayer else mVideoPlayer
        val manifest = curPlayer?.currentManifest as? HlsManifest
        val variants = manifest?.masterPlaylist?.variants
        if (variants != null) {
            for (variant in (curPlayer!!.currentManifest as HlsManifest).masterPlaylist.variants) {
                val quality: QualityType = QualityType.getQualityFromHeight(variant.format.height)
                fromSpl.add(quality)
            }
            if (fromSpl.size > 1) fromSpl.add(QualityType.AUTO)
        } else {
            fromSpl.add(QualityType.getQualityFromHeight(currentHeight))
        }
        return fromSpl
    }

    internal fun openQualitySettings() {
        // Uses the same sources as getCurrentlyAvailableQualities, but filters audio qualities too
        // and skips variants with height -1. The preselected entry is SourceBuilder's choice for
        // an SPL, AUTO for several HLS qualities, the only one when there is one, or the current
        // height's quality as the last resort.
        val fromSpl: SortedSet<QualityType> = mPlayerMedia?.spl?.getAvailableQualities() ?: TreeSet(QualityType.QT_COMPARATOR)
        if (!currentConfig.isRemote) {
            val iterator = fromSpl.iterator()
            val filterHeight = currentConfig.getMaxDeviceQuality()
            while (iterator.hasNext()) {
                val type = iterator.next()
                if (type.getDefaultHeight() > filterHeight.defaultHeight) iterator.remove()
            }
        }
        if (fromSpl.isNotEmpty()) {
            //case of spl
            ui?.controls?.ui?.qualitySettings?.setAvailableQualities(fromSpl, SourceBuilder.selectQualityForMedia(context, mPlayerMedia, currentConfig, true))
        } else {
            //case of hls
            val curPlayer: ExoPlayer? = if (isAdvertShown) mAdvertPlayer else mVideoPlayer
            val manifest = curPlayer?.currentManifest as? HlsManifest
            //normal case of hls
            val variants: List<HlsMasterPlaylist.Variant>? = manifest?.masterPlaylist?.variants
            if (variants != null) {
                for (variant in (curPlayer!!.currentManifest as HlsManifest).masterPlaylist.variants) {
                    val height = variant.format.height
                    if (height != -1) {
                        fromSpl.add(QualityType.getQualityFromHeight(height))
                    }
                }
                if (fromSpl.size > 1){
                    fromSpl.add(QualityType.AUTO) // show auto only when there is at least 2 qualities
                    ui?.controls?.ui?.qualitySettings?.setAvailableQualities(fromSpl, QualityType.AUTO)
                }
                else if (fromSpl.size == 1){
                    ui?.controls?.ui?.qualitySettings?.setAvailableQualities(fromSpl, fromSpl.first())
                }
            }
            if (fromSpl.isEmpty()) {
                val selected: QualityType = QualityType.getQualityFromHeight(currentHeight)
                fromSpl.add(selected)
                ui?.controls?.ui?.qualitySettings?.setAvailableQualities(fromSpl, selected)
            }
        }
        // Opening a panel hides the controls and tells them an overlay is active.
        ui?.controls?.hideUi(0)
        ui?.controls?.ui?.qualitySettings?.visible = true
        ui?.controls?.onSettingsOverlayToggled(true)
    }

    private fun closeSettings() {
        // The listener hears about whichever panel was visible, quality first, and then both
        // panels are hidden.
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
            // Opens the subtitle panel with the config's on/off state and hides the controls
            // behind it.
            it.ui.subtitleSettings.setSubtitlesActive(subtitlesEnabled)
            it.ui.subtitleSettings.setVisible(true)

            it.hideUi(0)
            it.onSettingsOverlayToggled(true)
        }
    }

    /**
     * Sets volume of both the video and the advert player
     * @param volume
     */
    fun setVolume(volume: Float) {
        // Also stored, so that players created later start at this volume.
        mVolumeToSet = volume
        mVideoPlayer?.volume = volume
        mAdvertPlayer?.volume = volume
    }

    /**
     * Set playback speed
     * @param speed set value for playback speed - 1f - regular
     */
    fun setSpeed(speed: Float) {
        // Also stored for later players, and applied to both current players.
        mSpeedToSet = speed
        mVideoPlayer?.playbackParameters = PlaybackParameters(speed)
        mAdvertPlayer?.playbackParameters = PlaybackParameters(speed)
    }

    /**
     * Reads the video player only, and returns 1 when there is none.
     */
    fun getPlaybackSpeed(): Float = mVideoPlayer?.playbackParameters?.speed ?: 1f

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    fun performOnCreate() {
        // Unlocks setMedia once the host is created.
        lifecycleLock = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun performOnStop() {
        // Stopping is handled as a pause, so it also schedules the delayed release.
        performOnPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun performOnStart() {
        // Only in picture-in-picture. performOnResume then returns right after clearing
        // lifecycleLock, so this call only unlocks setMedia.
        PlayerUtils.getActivity(this)?.let {
            if (it.isInPictureInPictureMode) {
                performOnResume()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun performOnPause() {
        // In picture-in-picture playback goes on and only open settings panels close. Otherwise
        // setMedia is locked, playback paused with the result remembered, the release scheduled
        // after RELEASE_DELAY, the headset and connectivity receivers unregistered, the cast
        // provider paused and audio focus given up.
        val isInPictureInPictureMode = PlayerUtils.getActivity(this)?.isInPictureInPictureMode

        if (isInPictureInPictureMode != null && isInPictureInPictureMode) {
            if (isSettingsActive) {
                closeSettings()
            }
        } else {
            lifecycleLock = true
            mPlayerPausedOnResume = mPlayerPausedOnResume or pausePlayingIfNotCast()

            mReleaseHandler?.postDelayed(mReleaseAction, RELEASE_DELAY)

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
        // Example: a pause and resume within 1 000 ms removes the pending release, so the players
        // survive. Later than that, the release has run and onResume rebuilds them. In
        // picture-in-picture nothing but the unlock happens.
        lifecycleLock = false
        val isInPictureInPictureMode = PlayerUtils.getActivity(this)?.isInPictureInPictureMode

        if (isInPictureInPictureMode != null && isInPictureInPictureMode) {
            return
        }

        if (mPlayerPausedOnResume) {
            resumePlaying()
            mPlayerPausedOnResume = false
        }

        if (!mPlayerReleasedOnResume) {
            mReleaseHandler?.removeCallbacks(mReleaseAction)
        } else {
            onResume()
            mPlayerReleasedOnResume = false
        }

        // All three receivers are registered here, while pause unregisters only two of them.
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

        // Focus is taken so that the key listener below receives back presses.
        isFocusableInTouchMode = true
        requestFocus()

        // Back on key release first closes open settings and otherwise forwards to the activity
        // unless it is finishing. Other keys are not consumed.
        setOnKeyListener { _, keyCode: Int, event: KeyEvent ->
            if (event.action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    val activity = PlayerUtils.getActivity(this)

                    if (isSettingsActive) {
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
        // The cast provider gets whatever is on screen, so a route started now casts the right
        // item.
        mCastManager.setPlayerMedia(if (isAdvertShown) currentAdvert as IPlayable? else currentMedia)

        if (mCastManager.isCasting()) {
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
        // Releases the players and unregisters audioServiceReceiver, which stays registered across
        // pauses.
        release()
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
        // Each tick is wrapped in PlayerViewHitTick and sent to all external listeners.
        mInternalListener.hitAllExternals(PlayerViewHitTick(millis))
    }

    /**
     * .let {} turns the nullable result into Unit.
     */
    fun showControls(permanent: Boolean = false) = ui?.controls?.showUi(permanent).let {}

    fun hideControls() = ui?.controls?.hideUi(0).let {}

    fun isPlaying() = isPlayingVideo || isPlayingAdvert

    fun isSubtitlesEnabled() = currentConfig.isSubtitlesEnabled

    fun getSetQuality(): QualityType = currentConfig.maxCurrentQuality

    fun setMedia(media: PlayerMedia) = setMedia(media, true, C.TIME_UNSET)

    /**
     * Passes the inject click handling flag to the injection manager
     */
    fun setHandleInjectClick(handle: Boolean) {
        // Stored for an InjectionManager created later, and passed to the current one.
        mInjectHandle = handle
        mInjectionManager?.setHandleClickInternal(handle)
    }

    /**
     * Same as setMedia(media, config, startNow = true, position = C.TIME_UNSET) but without autoplay
     */
    fun setMediaNoAutoplay(media: PlayerMedia, config: PlayerStatConfig) {
        setMedia(media, config, false, C.TIME_UNSET)

        // The controls are shown at once because nothing starts automatically.
        this.showControls()
    }

    /**
     * Stores the media for later loading and shows its caption image
     *
     * next method to be called is [PlayerView.preloadLazyMedia]
     */
    fun setMediaLazy(media: PlayerMedia) = setMediaLazy(media, null)

    /**
     * Only stores the media and stat config, shows the poster, gives the cast provider the media,
     * switches the controls to lazy mode and removes the click listener; nothing is prepared. The
     * order of calls is setMediaLazy, then preloadLazyMedia, then startLazyMedia.
     */
    fun setMediaLazy(media: PlayerMedia, statConfig: PlayerStatConfig?) {
        lazyFuture.mFutureMedia = media
        lazyFuture.mFutureStatConfig = statConfig

        val capImgUrl = media.captionImageUrl

        if (capImgUrl != null) {
            Handler(Looper.getMainLooper()).post {
                ui?.background?.let {
                    it.setVisible(true)
                    Glide.with(context.applicationContext).load(capImgUrl).into(it)
                }
            }
        }

        Handler(Looper.getMainLooper()).post {
            mCastManager.setPlayerMedia(media)
        }

        ui?.controls?.toggleLazyMediaUi(true)

        hideControls()

        setOnClickListener(null)
    }

    /**
     * Preloads the superplaylist of the media set by [setMediaLazy]
     */
    fun preloadLazyMedia() {
        // preloadingSpl stays true until a callback finishes, and startLazyMedia waits for that. A
        // null playlist is reported and thrown after the flag is cleared. A failure is reported
        // only when an SPL exists or there is no plain URL.
        lazyFuture.mFutureMedia?.let { media ->
            lazyFuture.preloadingSpl = true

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
                            lazyFuture.preloadingSpl = false
                            throw RuntimeException("Could not get SPL")
                        }
                        media.spl = spl
                        media.chapters = spl.chapters
                        media.limitedSpl = limitedSpl

                        if (media.duration == Long.MIN_VALUE) {
                            media.duration = (media.spl?.getPlaylist(AbstractPlaylist.PlaylistType.HLS) as? Hls)?.duration
                                ?: Long.MIN_VALUE
                        }

                        lazyFuture.preloadingSpl = false
                    }

                    override fun onSplFail(code: Int, text: String, ex: Exception) {
                        if (media.spl != null || media.simpleUrl == null) {
                            mInternalListener.onMediaError(
                                mPlayerMedia,
                                null,
                                code,
                                text,
                                ex
                            )

                            if (!NetworkUtils.isNetworkAvailable(context)) {
                                mSplOffline = true
                            }
                        }
                        lazyFuture.preloadingSpl = false
                    }
                }
            )
        }
    }

    /**
     * Redraws UI after [setMediaLazy] and inits video once the preload is done
     */
    fun startLazyMedia() {
        // Restores the click listener and shows the controls with a spinner. The handoff to
        // setMedia happens on the main thread once preloading ends, and lazyFuture is replaced
        // afterwards.
        setOnClickListener(mControlListener)
        ui?.controls?.toggleLazyMediaUi(false)
        showControls()
        ui?.controls?.toggleLoadingView(true)

        Thread {
            while(lazyFuture.preloadingSpl);

            Handler(Looper.getMainLooper()).post {
                setMedia(lazyFuture)
                lazyFuture = LazyFuture()
            }
        }.start()
    }

    /**
     * Requests lasting music focus. Returns true only when it is granted, and false when there is
     * no audio manager.
     */
    internal fun stopOtherMedia(): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val requestResult = audioManager?.requestAudioFocus(
            focusChangeListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN)

        return requestResult != null && requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Sizes stored before the view had layoutParams are applied now, and the markers are
        // reset.
        if (postponedHeight != Int.MIN_VALUE) {
            setHeightParam(postponedHeight)
            postponedHeight = Int.MIN_VALUE
        }
        if (postponedWidth != Int.MIN_VALUE) {
            setWidthParam(postponedWidth)
            postponedWidth = Int.MIN_VALUE
        }
    }

    fun setHeightParam(heightParam: Int) {
        // Without layoutParams, before the view gets a parent, the height is kept for
        // onAttachedToWindow.
        if (layoutParams != null) {
            layoutParams.height = heightParam
        } else {
            postponedHeight = heightParam
        }
    }

    fun setWidthParam(widthParam: Int) {
        if (layoutParams != null) {
            layoutParams.width = widthParam
        } else {
            postponedWidth = widthParam
        }
    }

    fun toggleForcedFull(forced: Boolean) {
        ui?.controls?.ui?.btnFullscreen?.isSelected = forced
        ui?.controls?.toggleLockVisibility(forced)
    }

    fun setPortraitPlaybackEnabled(enabled: Boolean) {
        // The height becomes MATCH_PARENT, and the flag changes the surface ratio only for players
        // created afterwards.
        setHeightParam(ViewGroup.LayoutParams.MATCH_PARENT)
        mPortraitEnabled = enabled
    }

    @Deprecated("Tohle nechceme podporovat a nemusi to fungovat, pouzij UiVisibilityConfig", level = DeprecationLevel.WARNING)
    fun setControlUiEnabled(enabled: Boolean) {
        ui?.controls?.setVisible(enabled)
        mControlsEnabled = enabled
    }

    private fun onAudioFocusChanged(focusChange: Int) {
        // Permanent and transient loss both pause and remember whether something played. Ducking
        // saves the video volume, or 1.0 without a player, into mVolumeToSet and drops both
        // players to 0.2. Gain restores that volume and resumes only what a focus loss paused.
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                pausedByAudioFocus = this.isPlaying()
                pausePlayingIfNotCast()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                pausedByAudioFocus = this.isPlaying()
                pausePlayingIfNotCast()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                mVolumeToSet = mVideoPlayer?.volume ?: 1.0f
                mVideoPlayer?.volume = 0.2f
                mAdvertPlayer?.volume = 0.2f
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                mVideoPlayer?.volume = mVolumeToSet
                mAdvertPlayer?.volume = mVolumeToSet
                if (pausedByAudioFocus) {
                    this.resumePlaying()
                    pausedByAudioFocus = false
                }
            }
        }
    }

    fun setFullscreenState(isFullscreen: Boolean) {
        ui?.controls?.toggleFullscreenState(isFullscreen)
    }

    /**
     * Recomputes the responsive UI state for the current player size.
     */
    fun refreshResponsivityState() = responsivityManager.onPlayerSizeChanged(width, height, true)

    fun addInjection(inj: SimpleInjection) {
        mInjectionManager?.addInjection(inj)
    }

    fun setExternalUiVisibilityConfig(config: UiVisibilityConfig) {
        // The controls are redrawn so the new visibility config takes effect at once.
        responsivityManager.externalConfig = config
        ui?.controls?.invalidateUi()
    }

    fun getExternalUiVisibilityConfig(): UiVisibilityConfig {
        return responsivityManager.externalConfig
    }

    /**
     * Zooms the video and advert views by animating their scale.
     * @param zoomLevel a scale of zoom
     */
    fun zoom(zoomLevel: Float = 2f, duration: Long = 2000, pivotX: Float = this.pivotX, pivotY: Float = this.pivotY) {
        // All four surface views are scaled, shown or not, from their current scale to zoomLevel
        // over duration milliseconds. The defaults double the size over 2 s.
        ui?.apply {
            val activeViewsList = listOf(videoView, videoView2, advertView, advertView2)

            activeViewsList
                .map {
                    val scaleX = PropertyValuesHolder.ofFloat("scaleX", zoomLevel)
                    val scaleY = PropertyValuesHolder.ofFloat("scaleY", zoomLevel)
                    ObjectAnimator.ofPropertyValuesHolder(it, scaleX, scaleY).apply {
                        this.duration = duration
                    }
                }
                .forEach(ObjectAnimator::start)
        }
    }

    fun makeAspect16To9() {
        // The height is derived from the display width, not the view's own width. Example: 1080 px
        // gives 1080 / 16 × 9 = 607.5, rounded to 608.
        val windowManager = this.getActivity()?.windowManager
        val displayMetrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        val w = displayMetrics.widthPixels

        val correctH = (w / 16f * 9f).roundToInt()
        setHeightParam(correctH)
    }

    fun setTransferUiEnabled(enabled: Boolean) {
        transferDisabled = !enabled
    }

    internal fun onConnectionLost() {
    }

    /**
     * After each change or close, the main settings panel labels follow the config's quality and
     * subtitle state.
     */
    private inner class SettingsListener : IQualitySettingsListener, ISubtitleSettingsListener {
        override fun onVideoQualityChanged(newQuality: QualityType) {
            setQuality(newQuality)
            ui?.controls?.ui?.mainSettings?.setQuality(currentConfig.maxCurrentQuality.pString)
        }

        override fun onQualitySettingsClosed() {
            checkBandwidthLimit()
            ui?.controls?.onSettingsOverlayToggled(false)
            mInternalListener.onQualitySettingsToggled(false)
            ui?.controls?.ui?.mainSettings?.setQuality(currentConfig.maxCurrentQuality.pString)
        }

        override fun onSubtitlesToggled(enabled: Boolean) {
            toggleSubtitles(enabled)
            ui?.controls?.ui?.mainSettings?.setSubtitle(if (currentConfig.isSubtitlesEnabled == true) context.getString(R.string.lib_player_on) else context.getString(R.string.lib_player_off))
        }

        override fun onSubtitleSettingsClosed() {
            ui?.controls?.onSettingsOverlayToggled(false)
            mInternalListener.onSubSettingsToggled(false)
            ui?.controls?.ui?.mainSettings?.setSubtitle(if (currentConfig.isSubtitlesEnabled == true) context.getString(R.string.lib_player_on) else context.getString(R.string.lib_player_off))
        }
    }

    /**
     * Edge-triggered: it reacts only when the connected state or the mobile-connection state
     * differs from the last value seen. mIsConnected starts true, so a first broadcast with
     * network triggers nothing, while one without network reports a loss.
     */
    private inner class ConnectivityReceiver : BroadcastReceiver() {
        private var mIsConnected = true
        private var mIsMobileConn = NetworkUtils.isMobileConnection(context.applicationContext)


        override fun onReceive(context: Context, intent: Intent) {
            val isConnected = NetworkUtils.isNetworkAvailable(context)
            if (mIsConnected != isConnected) {
                when {
                    isConnected -> onConnectionEstablished()
                    else -> onConnectionLost()
                }
                mIsConnected = isConnected
            }

            val isMobileConn = NetworkUtils.isMobileConnection(context)
            if (mIsMobileConn != isMobileConn) {
                mIsMobileConn = isMobileConn
                onConnectionTypeChanged()
            }
        }
    }

    /**
     * Releases the players the way [release] does, and marks them released, so that the next
     * resume rebuilds them. [keepReleaseLock] says whether releaseLock stays set afterwards, as
     * release clears it at its end.
     */
    private fun releaseInternal(keepReleaseLock: Boolean) {
        release()
        // mReleaseAction passes false, so releaseLock ends cleared after the delayed release.
        releaseLock = keepReleaseLock
        mPlayerReleasedOnResume = true
    }

    /**
     * Values held here are shared by all PlayerView instances in the process.
     */
    companion object {
        var isPremium: Boolean = false
        var sid: String? = null
        var said: String? = null
        var rusId: Long? = null
        var euconsentv2: String? = null
        /**
         * Ends the current cast session on the main thread, and true also stops casting on the
         * receiver.
         */
        fun stopCast(context: Context) {
            Handler(Looper.getMainLooper()).post {
                CastContext.getSharedInstance(context).sessionManager?.endCurrentSession(true)
            }
        }
    }
}
