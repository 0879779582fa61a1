package cz.obrirel.lib_player

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Matrix
import android.media.AudioManager
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.text.TextUtils
import android.view.Surface
import android.view.View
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
import cz.obrirel.lib_player.castv3.CastDisabledProvider
import cz.obrirel.lib_player.castv3.ICastListener
import cz.obrirel.lib_player.castv3.ICastProvider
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
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.lib_player.stats.PlayerStatConfig
import cz.obrirel.lib_player.stats.StatParamsExtractor
import cz.obrirel.lib_player.utils.NetworkUtils
import cz.obrirel.lib_player.utils.PlayerUtils
import java.nio.ByteBuffer
import java.util.Timer
import java.util.concurrent.CountDownLatch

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

   constructor(context: Context) : super(context)

   private inner class HeadsetReceiver : BroadcastReceiver() {
      override fun onReceive(context: Context, intent: Intent) {
         if (intent.action != null) {
            if (intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
               // Audio becoming noisy, such as headphones being unplugged, pauses local playback.
               // A cast session is left playing.
               pausePlayingIfNotCast()
            }
         }
      }
   }

   private var mShouldAutoPlay = false
   private var mShouldAutoPlayAdvert = false
   var ui: PlayerBinding? = null
   private var mStatConfig: PlayerStatConfig? = null
   @JvmField
   var mSurface: Surface? = null
   @JvmField
   var mAdvertSurface: Surface? = null
   @JvmField
   var mSurfaceView: SurfaceManager.ISurface? = null
   @JvmField
   var mAdvertSurfaceView: SurfaceManager.ISurface? = null
   private var eligibleIdToPlay: String? = null
   private var showPremiumPurchaseBanner = false
   @JvmField
   var mVideoPlayer: ExoPlayer? = null
   @JvmField
   var mAdvertPlayer: ExoPlayer? = null
   internal val statParamsExtractor = StatParamsExtractor(this)
   internal var mInjectionManager: InjectionManager? = null
   private var mInjectHandle = false
   private var pausedByAudioFocus = false
   private var mErrorInterrupt = false
   internal val playerCore = PlayerCore(this)

   internal var mLastInterval = 0L
   internal var mLastAdInterval = 0L
   internal var progressHandler = ProgressHandler(this)
   var mAdvertManager: AdvertManager? = null
   var mPlayerMedia: PlayerMedia? = null
   private var mCurrentAdvert: Advert? = null
   private var mPendingAdvert: Advert? = null
   private val mSettingsListener = SettingsListener()
   private var mMediaLatch = CountDownLatch(1)
   private var mReleaseHandler: Handler? = null
   private var mTimer: Timer? = null
   private var mTimerTickTask: TickTimerTask? = null
   var realVideoWidth = 0
   var realVideoHeight = 0
   private var mMediaSession: MediaSessionCompat? = null
   private var mIsRegistered = false
   private var mSplOffline = false
   @JvmField
   internal var transferDisabled = false
   private var mPlayerPausedOnResume = false
   private var mPlayerReleasedOnResume = false
   private var mPortraitEnabled = false
   private var lifecycleLock = false
   private var releaseLock = false
   var mKeepScreenOnPlay = true
   private var lazyFuture = LazyFuture()
   private var responsivityManager = ResponsivityManager(this)
   private var mCastEnabled = true
   private var mVolumeToSet = 1f
   private var mSpeedToSet = 1f
   private val RELEASE_DELAY = 1000L
   /**
    * Int.MIN_VALUE marks that no surface size has been postponed.
    */
   private var postponedWidth = Int.MIN_VALUE
   private var postponedHeight = Int.MIN_VALUE
   @JvmField
   internal var blockFollowing: Pair<Boolean, Boolean> = Pair(false, true)

   private val mReleaseAction = Runnable {
      // releaseLock is set before releaseInternal(false) runs, so the flag is already true during
      // the release.
      releaseLock = true
      releaseInternal(false)
   }

   var externalBufferListener: IAudioBuffer? = null

   private var internalbufferListener: IAudioBuffer = object: IAudioBuffer {
      override fun onBufferProcess(buffer: ByteBuffer) {
         // externalBufferListener is read on every buffer, so it can be swapped or cleared at any
         // time. When it is null, the buffers are simply not forwarded.
         this@PlayerView.externalBufferListener?.onBufferProcess(buffer)
      }
   }

   @JvmField
   var mSourceErrorListener = SourceErrorListenerImpl(this)

   /**
    * Methods for handling [VideoSize] Events
    */
   private var mVideoListener: Player.Listener = object: Player.Listener {

      override fun onVideoSizeChanged(videoSize: VideoSize) {
         val myWidth = width
         val myHeight = height

         // The rotation and scaling pivot on the centre of the view.
         val px = myWidth / 2f
         val py = myHeight / 2f

         val matrix = Matrix()
         //rotate matrix
         val degrees: Int = videoSize.unappliedRotationDegrees
         matrix.postRotate(degrees.toFloat(), px, py)

         //adjust display ratio to match original move matrix back to center
         if (degrees == 90 || degrees == 270) {
            // A 90 or 270 degree rotation swaps the axes, so x and y are scaled back by the view's
            // aspect ratio. For example, with a view of 1080x1920, the ratio is about 1.78, so x
            // is scaled by 0.5625 and y by 1.78 around the centre.
            val ratio = myHeight.toFloat() / myWidth
            matrix.postScale(1 / ratio, ratio, px, py)
         }

         ui?.controls?.setAdvertInfo(false)

         if (mSurfaceView != null) {
            mSurfaceView!!.setTransform(matrix)
         }
         realVideoWidth = width
         realVideoHeight = height
      }

      override fun onRenderedFirstFrame() {

      }

      override fun onCues(cues: List<Cue>) {
         this@PlayerView.onCues(cues)
      }

   }

   /**
    * Surface listener for sizing info
    */
   private val surfaceSizeListener = SurfaceListener { width, height ->
         if (isAdvertShown()) {
            // While an advert is shown, the surface size is only stored. postponedWidth and
            // postponedHeight keep the latest value instead of applying it to the cropping view.
            postponedWidth = width
            postponedHeight = height
         } else {
            ui?.surfaceCropping?.setSurfaceDimensions(width, height)
         }
      }

   private val mEventListener = object : ExoPlayerEventListener() {
      override fun onPlayerStateChanged(advert: Boolean, playWhenReady: Boolean, playbackState: Int) {
         // While casting, local player state changes are ignored, so they neither touch
         // keepScreenOn, the loading UI nor the stats.
         if (mCastManager.isCasting) {
            return
         }
         if (mKeepScreenOnPlay) {
            // The screen is kept on only while the player is neither idle nor ended and is
            // actually playing. Any other state clears the flag, but only when mKeepScreenOnPlay
            // is true.
            keepScreenOn = (playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED && isPlaying())
         }

         val currentUri = currentUri

         run {
            val player: Player?
            player = mVideoPlayer
            // The network toast is only for the main video, never the advert, and only for a
            // non-file URI with no network available.
            if (player != null && playbackState == Player.STATE_IDLE && !advert && currentUri != null) {
               val isVideoUri = !TextUtils.isEmpty(currentUri) && !currentUri.startsWith("file")
               // Playback is within 2 s of the end of the buffer. For example, position 10,000 ms
               // and buffered 11,500 ms gives 1,500 < 2000, so playback is about to starve.
               val isBufferingAhead = Math.abs(player.currentPosition - player.bufferedPosition) < 2000L
               if (isVideoUri && isBufferingAhead && !NetworkUtils.isNetworkAvailable(context) && mPlayerMedia != null) {
                  PlayerUtils.displayToastInView(
                     this@PlayerView,
                     R.string.cz_obrirel_lib_player_network_disconnect
                  )
               }
            }
         }

         if (playbackState == Player.STATE_BUFFERING) {
            val player: Player?
            player = mVideoPlayer
            if (!advert && player != null && mInjectionManager != null) {
               mInjectionManager!!.onBuffer(!player.playWhenReady)
            }

            // The loading view follows an event only when it comes from the player currently on
            // screen. An advert event is ignored while the video is shown, and a video event while
            // the advert is shown.
            if (advert == isAdvertShown() && ui != null && ui!!.controls != null) {
               ui!!.controls.toggleLoadingView(true)
            }
         }
         if (playbackState == Player.STATE_READY) {
            if (advert == isAdvertShown() && ui != null && ui!!.controls != null) {
               ui!!.controls.toggleLoadingView(false)
            }
            if (advert) {
               val player = mAdvertPlayer
               if (player != null && isAdvertShown()) {
                  currentAdvert?.duration = player.duration
                  val position =
                      if (mAdvertPlayer != null) player.currentPosition else 0L
                  // The UI is hidden only when the advert is at position 0, which is a fresh
                  // start. An advert that becomes ready again mid-play keeps the controls as they
                  // are.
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
               if (mVideoPlayer != null) {
                  val videoPlayer = mVideoPlayer
                  if (videoPlayer != null) {
                     if (mInjectionManager != null) {
                        mInjectionManager!!.onBufferEnd(!videoPlayer.playWhenReady)
                     }
                     if (null != mPlayerMedia) mPlayerMedia!!.duration = videoPlayer.duration
                     if (null != mAdvertManager) mAdvertManager!!.setMediaDuration(videoPlayer.duration)
                     // When a preroll is due, the advert at position 0 is prepared and the
                     // surfaces switch to it. onVideoStarted is not sent on this path, so the
                     // video start is not reported before the preroll.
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
                        if (isPlayingVideo() && !isAdvertShown()) {
                           // startNotified makes onVideoStarted fire at most once per PlayerMedia,
                           // even though STATE_READY repeats after every buffering pause.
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
                     playerCore.setDefaultSubtitleSelection()
                  }
               }
            }
         }
         if (playbackState == Player.STATE_ENDED) {
            if (advert) {
               val player = mAdvertPlayer
               if (mAdvertPlayer != null) {
                  // This is the remainder after the last full hit part. For example, duration
                  // 95,000 ms with a part time of 30,000 ms gives 5,000 ms. It is reported only if
                  // an interval is pending, and mLastAdInterval is reset to 0 so it is sent once.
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
                     // This matches the advert branch. A duration of 95,000 ms with a part time of
                     // 30,000 ms reports the final 5,000 ms once, and mLastInterval is zeroed so a
                     // repeated ENDED does not report it again.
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
            // The advert is reported as finished only when it ended while set to play. An ENDED
            // state reached with playWhenReady false does not count.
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
         playerCore.onTimelineChanged(advert, timeline, reason)
      }

      override fun onLoadingChanged(advert: Boolean, isLoading: Boolean) {

      }

      override fun onPlayerError(
         advert: Boolean,
         error: PlaybackException
      ) {
         playerCore.onPlayerError(advert, error)
         // The error is passed to playerCore first, and then mErrorInterrupt is set.
         mErrorInterrupt = true
      }

      override fun onPositionDiscontinuity(advert: Boolean, reason: Int) {
      }
   }

   /**
    * Listener for Api calls, mainly handling stat calls and advert hits
    */
   @JvmField
   val mInternalListener: InternalPlayerListenerImpl = object : InternalPlayerListenerImpl(context.applicationContext) {}

   private var mNewQualityAfterAdvert: QualityType? = null

   private var loop = 0
   private var mControlListener: (View) -> Unit = {

   }

   private var mControlsEnabled: Boolean = true
   var mCastManager: ICastProvider = CastDisabledProvider()
   private var mAccentColor = 0
   private var mAccentColorSecondary = 0
   private var mAccentColorTertiary = 0

   private val focusChangeListener =
      AudioManager.OnAudioFocusChangeListener { focusChange ->
         when (focusChange) {
            // Playback resumes only if a transient loss paused it. Volume goes back to full either
            // way, which undoes any ducking.
            AudioManager.AUDIOFOCUS_GAIN -> {
               if (pausedByAudioFocus) start(true)
               setVolume(1.0f, true)
            }
            // Only a transient loss sets pausedByAudioFocus. A permanent AUDIOFOCUS_LOSS pauses
            // without it, so a later gain does not restart playback.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
               if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                  pausedByAudioFocus = true
               }
               pause(true)
            }
            // When ducking is allowed, the volume drops to 10% and playback continues.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> setVolume(0.1f, true)
            AudioManager.AUDIOFOCUS_LOSS -> pause(true)
         }
      }

   private var audioServiceReceiver: BroadcastReceiver? = null
   private var mMediaSessionEnable = true
   private var mConnectivityReceiver: BroadcastReceiver? = null
   private var mHeadsetReceiver: HeadsetReceiver? = null

   private var mUseTextureView = false

   companion object {
      /**
       * These companion values are shared by every PlayerView instance in the process.
       */
      private var euconsentv2: String? = null
      private var isPremium = false
      private var rusId: Long? = null
      private var said: String? = null
      private var sid: String? = null
   }
}
