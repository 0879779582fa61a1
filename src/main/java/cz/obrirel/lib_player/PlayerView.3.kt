package cz.obrirel.lib_player

import android.content.Context
import android.graphics.Matrix
import android.media.AudioManager
import android.text.TextUtils
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleObserver
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.video.VideoSize
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.advert.AdvertManager
import cz.obrirel.lib_player.castv3.ICastListener
import cz.obrirel.lib_player.core.ExoPlayerEventListener
import cz.obrirel.lib_player.core.InternalPlayerListenerImpl
import cz.obrirel.lib_player.core.LazyFuture
import cz.obrirel.lib_player.core.PlayerCore
import cz.obrirel.lib_player.core.ProgressHandler
import cz.obrirel.lib_player.core.ResponsivityManager
import cz.obrirel.lib_player.core.SourceErrorListenerImpl
import cz.obrirel.lib_player.core.SurfaceListener
import cz.obrirel.lib_player.core.SurfaceManager
import cz.obrirel.lib_player.core.TickTimerTask
import cz.obrirel.lib_player.core.renderer.IAudioBuffer
import cz.obrirel.lib_player.databinding.PlayerBinding
import cz.obrirel.lib_player.inject.InjectionManager
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.stats.PlayerStatConfig
import cz.obrirel.lib_player.stats.StatParamsExtractor
import cz.obrirel.lib_player.utils.NetworkUtils
import cz.obrirel.lib_player.utils.PlayerUtils
import java.nio.ByteBuffer
import java.util.Timer

class PlayerView : RelativeLayout, TextOutput, LifecycleObserver, ICastListener {

    private var externalBufferListener: IAudioBuffer? = null
    var mAccentColor = 0
    var mAccentColorSecondary = 0
    var mAccentColorTertiary = 0
    var mAdvertManager: AdvertManager? = null

    @JvmField
    var mAdvertPlayer: ExoPlayer? = null
    internal var mCurrentAdvert: Advert? = null
    private var mErrorInterrupt = false
    internal var mInjectionManager: InjectionManager? = null
    internal var mLastAdInterval = 0L
    internal var mLastInterval = 0L
    internal var mPendingAdvert: Advert? = null
    var mPlayerMedia: PlayerMedia? = null
    internal var mPortraitEnabled = false
        private set
    var mStatConfig: PlayerStatConfig? = null

    @JvmField
    var mSurfaceView: SurfaceManager.ISurface? = null
    internal var mTimer: Timer? = null
    internal var mTimerTickTask: TickTimerTask? = null

    @JvmField
    var mVideoPlayer: ExoPlayer? = null
    private var ui: PlayerBinding? = null

    internal val statParamsExtractor = StatParamsExtractor(this)
    internal val playerCore: PlayerCore = PlayerCore(this)
    internal var progressHandler = ProgressHandler(this)
    var mKeepScreenOnPlay = true
    var lazyFuture = LazyFuture()
    internal var responsivityManager = ResponsivityManager(this)

    /**
     * Delay in milliseconds, 1000 ms.
     */
    private val RELEASE_DELAY = 1000L
    private var postponedHeight = Int.MIN_VALUE
    private var postponedWidth = Int.MIN_VALUE

    @JvmField
    internal var blockFollowing: Pair<Boolean, Boolean> = Pair(false, true)

    /**
     * Child views are removed before the surface is released. Nulling the field makes a second run
     * a no-op.
     */
    private val mReleaseAction: Runnable = Runnable {
        mSurfaceView?.let {
            (it.getView() as ViewGroup).removeAllViews()
            it.release()
        }
        mSurfaceView = null
    }

    // Forwards decoded audio buffers to the externally registered listener
    private var internalbufferListener: IAudioBuffer = object : IAudioBuffer {
        override fun onBufferProcess(buffer: ByteBuffer?) {
            // Buffers are dropped when no external listener is set.
            getExternalBufferListener()?.onBufferProcess(buffer)
        }
    }

    private var mMediaSessionEnable = true

    @JvmField
    var mSourceErrorListener = SourceErrorListenerImpl(this)

    private var mVideoListener: Player.Listener = object : Player.Listener {
        override fun onCues(cues: List<Cue>) {
            this@PlayerView.onCues(cues)
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            val viewWidth = width.toFloat()
            val pivotX = viewWidth / 2.0f
            val viewHeight = height.toFloat()
            val pivotY = viewHeight / 2.0f
            val matrix = Matrix()
            val unappliedRotationDegrees = videoSize.unappliedRotationDegrees
            // Rotation pivots on the view centre, so the surface turns in place.
            matrix.postRotate(unappliedRotationDegrees.toFloat(), pivotX, pivotY)
            // Rotated by a quarter turn: swap the aspect ratio of the surface
            if (unappliedRotationDegrees == 90 || unappliedRotationDegrees == 270) {
                val ratio = viewHeight / viewWidth
                matrix.postScale(1 / ratio, ratio, pivotX, pivotY)
            }
            getUi()?.controls?.setAdvertInfo(false)
            mSurfaceView?.setTransform(matrix)
            // The view's own size is reported here, not the video's dimensions.
            setRealVideoWidth(width)
            setRealVideoHeight(height)
        }

        override fun onRenderedFirstFrame() {}
    }

    private val surfaceSizeListener: SurfaceListener = SurfaceListener { width, height ->
        setRealVideoWidth(width)
        setRealVideoHeight(height)
    }

    private val mEventListener = object : ExoPlayerEventListener {
        override fun onPlayerStateChanged(advert: Boolean, playWhenReady: Boolean, playbackState: Int) {
            // While casting, the local players' state changes drive no screen-on flag, loading
            // view, toast or statistics.
            if (getMCastManager().isCasting()) {
                return
            }
            if (mKeepScreenOnPlay) {
                // The screen is kept on only while playing, and never in the idle or ended state.
                keepScreenOn = playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED && isPlaying()
            }
            val currentUri = getCurrentUri()
            mVideoPlayer?.let { videoPlayer ->
                if (playbackState == Player.STATE_IDLE && !advert && currentUri != null) {
                    // An empty URI or one starting with "file" counts as local, so it never
                    // triggers the network-disconnect toast.
                    val isLocal = TextUtils.isEmpty(currentUri) || currentUri.startsWith("file")
                    // Playback that went idle within 2 s of the buffered end counts as a stall at
                    // the buffer edge, e.g. position 10000 ms and buffered 11500 ms differ by 1500
                    // ms.
                    val nearBufferEnd = Math.abs(videoPlayer.currentPosition - videoPlayer.bufferedPosition) < 2000L
                    if (!isLocal && nearBufferEnd) {
                        if (!NetworkUtils.isNetworkAvailable(context) && mPlayerMedia != null) {
                            PlayerUtils.displayToastInView(this@PlayerView, R.string.cz_obrirel_lib_player_network_disconnect)
                        }
                    }
                }
            }
            if (playbackState == Player.STATE_BUFFERING) {
                if (!advert) {
                    mVideoPlayer?.let { videoPlayer ->
                        mInjectionManager?.onBuffer(!videoPlayer.playWhenReady)
                    }
                }
                // The loading view follows only the player currently on screen, so buffering of a
                // hidden advert or hidden content leaves it alone.
                if (advert == isAdvertShown()) {
                    getUi()?.controls?.toggleLoadingView(true)
                }
            }
            if (playbackState == Player.STATE_READY) {
                if (advert == isAdvertShown()) {
                    getUi()?.controls?.toggleLoadingView(false)
                }
                if (advert) {
                    mAdvertPlayer?.let { advertPlayer ->
                        if (isAdvertShown()) {
                            getCurrentAdvert()?.duration = advertPlayer.duration
                            if ((if (mAdvertPlayer != null) advertPlayer.currentPosition else 0L) == 0L) {
                                getUi()?.controls?.hideUi(0)
                            }
                            mInternalListener.onAdvertStarted(getCurrentAdvert(), statParamsExtractor.getStatParams(true))
                            // The advert leaves the prepared set only after its start has been
                            // reported.
                            mAdvertManager?.removePreparedAdvert(getCurrentAdvert())
                        }
                    }
                } else if (mVideoPlayer != null) {
                    mVideoPlayer?.let { videoPlayer ->
                        mInjectionManager?.onBufferEnd(!videoPlayer.playWhenReady)
                        mPlayerMedia?.duration = videoPlayer.duration
                        mAdvertManager?.setMediaDuration(videoPlayer.duration)
                        // With a preroll pending, content start is not reported; the advert at
                        // position 0 is prepared and the surfaces are switched while the loading
                        // view stays up.
                        if (mAdvertManager?.willPlayPreroll() == true) {
                            mAdvertManager?.prepareNextAdvertIfNeeded(0L, true)
                            getUi()?.controls?.toggleLoadingView(true)
                            toggleSurfaces(true)
                        } else if (isPlayingVideo() && !isAdvertShown()) {
                            // startNotified makes onVideoStarted fire once per media, even though
                            // READY can repeat after every buffering.
                            if (mPlayerMedia?.startNotified == false) {
                                getUi()?.controls?.hideUi(0)
                                mPlayerMedia?.startNotified = true
                                // Live media jumps to the window's default position before the
                                // start is reported.
                                if (mPlayerMedia?.live == true) {
                                    videoPlayer.seekToDefaultPosition(playerCore.getCurrentWindowIndex(false))
                                }
                                mInternalListener.onVideoStarted(mPlayerMedia, statParamsExtractor.getStatParams(false))
                            }
                        }
                        playerCore.setDefaultSubtitleSelection()
                    }
                }
            }
            if (playbackState == Player.STATE_ENDED) {
                if (!advert) {
                    mVideoPlayer?.let { videoPlayer ->
                        val lastPart = videoPlayer.duration % progressHandler.mVideoHitPartTime
                        // The tail is reported only if an interval was counted. Resetting to 0
                        // keeps a repeated ENDED from reporting it twice.
                        if (mLastInterval != 0L) {
                            mLastInterval = 0L
                            mInternalListener.onVideoPartPlayed(mPlayerMedia, statParamsExtractor.getStatParams(false, lastPart))
                        }
                    }
                } else if (mAdvertPlayer != null) {
                    mAdvertPlayer?.let { advertPlayer ->
                        val lastPart = advertPlayer.duration % progressHandler.mAdHitPartTime
                        if (mLastAdInterval != 0L) {
                            mLastAdInterval = 0L
                            mInternalListener.onAdvertPartPlayed(getCurrentAdvert(), statParamsExtractor.getStatParams(true, lastPart))
                        }
                    }
                }
                // An advert counts as finished only if it ended while set to play.
                if (advert && playWhenReady) {
                    mInternalListener.onAdvertFinished(getCurrentAdvert(), statParamsExtractor.getStatParams(true))
                } else if (!advert && mVideoPlayer != null) {
                    // Content counts as finished only past position 0, while set to play, and
                    // never for live media.
                    if (mVideoPlayer?.currentPosition != 0L) {
                        if (mVideoPlayer?.playWhenReady == true) {
                            if (mPlayerMedia?.live == false) {
                                mInternalListener.onVideoFinished(mPlayerMedia, statParamsExtractor.getStatParams(false))
                            }
                        }
                    }
                }
            }
        }

        override fun onTimelineChanged(advert: Boolean, timeline: Timeline?, reason: Int) {
            playerCore.onTimelineChanged(advert, timeline, reason)
        }

        override fun onPlayerError(advert: Boolean, error: PlaybackException) {
            playerCore.onPlayerError(advert, error)
            // The flag is set after the core has handled the error.
            mErrorInterrupt = true
        }

        override fun onLoadingChanged(advert: Boolean, isLoading: Boolean) {}

        override fun onPositionDiscontinuity(advert: Boolean, reason: Int) {}
    }

    @JvmField
    val mInternalListener: InternalPlayerListenerImpl =
        object : InternalPlayerListenerImpl(this, this.context.applicationContext) {}

    private val focusChangeListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                mVideoPlayer?.playWhenReady = false
            }
        }

    /**
     * The superclass always receives 0 as the default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, 0) {
        init(context, attrs)
    }
}
