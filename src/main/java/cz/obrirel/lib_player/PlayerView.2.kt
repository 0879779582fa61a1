package cz.obrirel.lib_player

import android.content.Context
import android.graphics.Matrix
import android.media.AudioManager
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleObserver
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.video.VideoSize
import cz.obrirel.lib_player.advert.AdvertManager
import cz.obrirel.lib_player.castv3.ICastListener
import cz.obrirel.lib_player.core.ExoPlayerEventListener
import cz.obrirel.lib_player.core.InternalPlayerListenerImpl
import cz.obrirel.lib_player.core.SourceErrorListenerImpl
import cz.obrirel.lib_player.core.SurfaceListener
import cz.obrirel.lib_player.core.SurfaceManager
import cz.obrirel.lib_player.core.renderer.IAudioBuffer
import cz.obrirel.lib_player.databinding.PlayerBinding
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.utils.NetworkUtils
import cz.obrirel.lib_player.utils.PlayerUtils
import java.nio.ByteBuffer

class PlayerView : RelativeLayout, TextOutput, LifecycleObserver, ICastListener {
    var mPlayerMedia: PlayerMedia? = null
    var mKeepScreenOnPlay = true
    private val RELEASE_DELAY: Long = 1000
    private var postponedWidth = Int.MIN_VALUE
    private var postponedHeight = Int.MIN_VALUE

    private var mErrorInterrupt = false

    private var mMediaSessionEnable = true

    var mAdvertManager: AdvertManager? = null

    var ui: PlayerBinding? = null

    @JvmField
    var mVideoPlayer: ExoPlayer? = null

    @JvmField
    var mAdvertPlayer: ExoPlayer? = null

    @JvmField
    var mSurfaceView: SurfaceManager.ISurface? = null

    @JvmField
    internal var blockFollowing: Pair<Boolean, Boolean> = Pair(false, true)

    private val mReleaseAction = Runnable {
        playerCore.release()
    }

    var externalBufferListener: IAudioBuffer? = null
    /**
     * Reads externalBufferListener on each buffer, so it can be set or cleared at any time. With
     * null, buffers are dropped.
     */
    private var internalbufferListener: IAudioBuffer = object : IAudioBuffer {
        override fun onBufferProcess(buffer: ByteBuffer?) {
            externalBufferListener?.onBufferProcess(buffer)
        }
    }

    @JvmField
    var mSourceErrorListener = SourceErrorListenerImpl(this)

    private var mVideoListener: Player.Listener? = object : Player.Listener {
        override fun onRenderedFirstFrame() {

        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            val viewWidth = width
            val viewHeight = height
            val px = viewWidth / 2.0f
            val py = viewHeight / 2.0f
            val matrix = Matrix()
            val rotationDegrees = videoSize.unappliedRotationDegrees
            matrix.postRotate(rotationDegrees.toFloat(), px, py)
            // Rotation is about the view centre. At 90 or 270 degrees the axes swap, so x is
            // scaled by 1/ratio and y by ratio to fill the view. For a 1000x500 view, ratio is
            // 0.5, so x scales by 2 and y by 0.5.
            if (rotationDegrees == 90 || rotationDegrees == 270) {
                val ratio = viewHeight.toFloat() / viewWidth
                matrix.postScale(1 / ratio, ratio, px, py)
            }
            ui?.controls?.setAdvertInfo(false)
            mSurfaceView?.setTransform(matrix)
            realVideoWidth = width
            realVideoHeight = height
        }

        override fun onCues(cues: List<Cue>) {
            this@PlayerView.onCues(cues)
        }
    }
    private val surfaceSizeListener: SurfaceListener = SurfaceListener { width, height ->
        realVideoWidth = width
        realVideoHeight = height
    }
    private val mEventListener = object : ExoPlayerEventListener() {
        override fun onTimelineChanged(isAdvert: Boolean, timeline: Timeline?, reason: Int) {
            playerCore.onTimelineChanged(isAdvert, timeline, reason)
        }

        override fun onLoadingChanged(isAdvert: Boolean, isLoading: Boolean) {

        }

        override fun onPlayerStateChanged(isAdvert: Boolean, playWhenReady: Boolean, playState: Int) {
            // While casting, local player states are ignored so they cannot change the screen or
            // statistics.
            if (mCastManager.isCasting) {
                return
            }
            if (mKeepScreenOnPlay) {
                // The screen stays on only while playback is active, never when idle or ended.
                setKeepScreenOn(playState != Player.STATE_IDLE && playState != Player.STATE_ENDED && isPlaying)
            }
            val uri = currentUri
            val player = mVideoPlayer
            // The offline toast applies only to the main video going idle on a non-file URI, with
            // playback within 2000 ms of the buffered position, meaning the buffer has run out.
            if (player != null && playState == Player.STATE_IDLE && !isAdvert && uri != null && !TextUtils.isEmpty(
                    uri
                ) && !uri.startsWith("file") && Math.abs(player.currentPosition - player.bufferedPosition) < 2000
            ) {
                if (!NetworkUtils.isNetworkAvailable(context) && mPlayerMedia != null) {
                    PlayerUtils.displayToastInView(
                        this@PlayerView,
                        R.string.cz_obrirel_lib_player_network_disconnect
                    )
                }
            }
            if (playState == Player.STATE_BUFFERING) {
                if (!isAdvert) {
                    val videoPlayer = mVideoPlayer
                    if (videoPlayer != null) {
                        mInjectionManager?.onBuffer(!videoPlayer.playWhenReady)
                    }
                }
                // Only the player currently on screen (advert or video) drives the loading
                // indicator.
                if (isAdvert == isAdvertShown) {
                    ui?.controls?.toggleLoadingView(true)
                }
            }
            if (playState == Player.STATE_READY) {
                if (isAdvert == isAdvertShown) {
                    ui?.controls?.toggleLoadingView(false)
                }
                if (isAdvert) {
                    val advertPlayer = mAdvertPlayer
                    if (advertPlayer != null && isAdvertShown) {
                        currentAdvert?.duration = advertPlayer.duration
                        val position = if (mAdvertPlayer != null) advertPlayer.currentPosition else 0L
                        // The UI is hidden only when the advert is at its very start, not when it
                        // resumes mid-way.
                        if (position == 0L) {
                            ui?.controls?.hideUi(0)
                        }
                        mInternalListener.onAdvertStarted(
                            currentAdvert,
                            statParamsExtractor.getStatParams(true)
                        )
                        mAdvertManager?.removePreparedAdvert(currentAdvert)
                    }
                } else if (mVideoPlayer != null) {
                    val videoPlayer = mVideoPlayer
                    if (videoPlayer != null) {
                        mInjectionManager?.onBufferEnd(!videoPlayer.playWhenReady)
                        mPlayerMedia?.duration = videoPlayer.duration
                        mAdvertManager?.setMediaDuration(videoPlayer.duration)
                        // A pending preroll takes priority: its advert is prepared at position 0
                        // and loading stays visible, so no video start is reported yet.
                        if (mAdvertManager?.willPlayPreroll() == true) {
                            mAdvertManager?.prepareNextAdvertIfNeeded(0, true)
                            ui?.controls?.toggleLoadingView(true)
                            toggleSurfaces(true)
                        } else if (isPlayingVideo && !isAdvertShown) {
                            // startNotified makes onVideoStarted fire once per media, even though
                            // READY repeats after every rebuffer.
                            if (mPlayerMedia?.startNotified == false) {
                                ui?.controls?.hideUi(0)
                                mPlayerMedia?.startNotified = true
                                if (mPlayerMedia?.live == true) {
                                    // Live streams start from the default position of the current
                                    // window instead of wherever loading left them.
                                    videoPlayer.seekToDefaultPosition(playerCore.getCurrentWindowIndex(false))
                                }
                                mInternalListener.onVideoStarted(
                                    mPlayerMedia, statParamsExtractor.getStatParams(
                                        false
                                    )
                                )
                            }
                        }
                        playerCore.setDefaultSubtitleSelection()
                    }
                }
            }
            if (playState == Player.STATE_ENDED) {
                if (!isAdvert) {
                    val videoPlayer = mVideoPlayer
                    if (videoPlayer != null) {
                        // The remainder after the last full part, for the final partial report. A
                        // 100000 ms video with 30000 ms parts gives 10000.
                        val videoQuartile = videoPlayer.duration % progressHandler.mVideoHitPartTime
                        // A non-zero interval means part tracking is active. Resetting it to 0
                        // before reporting sends the final part only once.
                        if (mLastInterval != 0L) {
                            mLastInterval = 0
                            mInternalListener.onVideoPartPlayed(
                                mPlayerMedia,
                                statParamsExtractor.getStatParams(false, videoQuartile)
                            )
                        }
                    }
                } else if (mAdvertPlayer != null) {
                    val advertPlayer = mAdvertPlayer
                    if (advertPlayer != null) {
                        // Same remainder rule as for the video, using the advert part length.
                        val adQuartile = advertPlayer.duration % progressHandler.mAdHitPartTime
                        if (mLastAdInterval != 0L) {
                            mLastAdInterval = 0
                            mInternalListener.onAdvertPartPlayed(
                                currentAdvert,
                                statParamsExtractor.getStatParams(true, adQuartile)
                            )
                        }
                    }
                }
                // An advert counts as finished only if it ended while still set to play.
                if (isAdvert && playWhenReady) {
                    mInternalListener.onAdvertFinished(
                        currentAdvert,
                        statParamsExtractor.getStatParams(true)
                    )
                } else if (!isAdvert && mVideoPlayer != null) {
                    // Finish is reported only when playback moved past 0, was still meant to play,
                    // and the media is known not to be live. A null media never reports.
                    if (mVideoPlayer?.currentPosition != 0L) {
                        if (mVideoPlayer?.playWhenReady == true && mPlayerMedia?.live == false) {
                            mInternalListener.onVideoFinished(
                                mPlayerMedia,
                                statParamsExtractor.getStatParams(false)
                            )
                        }
                    }
                }
            }
        }

        override fun onPlayerError(advert: Boolean, error: PlaybackException) {
            playerCore.onPlayerError(advert, error)
            // The error is flagged after the core has handled it.
            mErrorInterrupt = true
        }

        override fun onPositionDiscontinuity(isAdvert: Boolean, reason: Int) {

        }
    }

    @JvmField
    val mInternalListener: InternalPlayerListenerImpl =
        object : InternalPlayerListenerImpl(this, getContext().getApplicationContext()) {}

    private val focusChangeListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            if (mVideoPlayer != null) {
                // Permanent loss is handled only when a video player exists.
                when (focusChange) {
                    AudioManager.AUDIOFOCUS_LOSS -> {
                        mInjectionManager?.onAudioFocusLose()
                        releaseAudioFocus(true)
                        ui?.controls?.toggleActive(false)
                    }
                }
            }
            // Transient loss is handled whether or not a video player exists.
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    mInjectionManager?.onAudioFocusGain()
                    releaseAudioFocus(true)
                }
            }
        }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
        init(context, attrs)
    }
}
