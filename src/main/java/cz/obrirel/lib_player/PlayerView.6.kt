package cz.obrirel.lib_player

import android.content.Context
import android.util.AttributeSet
import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleObserver
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.text.TextOutput
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.advert.AdvertManager
import cz.obrirel.lib_player.castv3.CastDisabledProvider
import cz.obrirel.lib_player.castv3.ICastListener
import cz.obrirel.lib_player.castv3.ICastProvider
import cz.obrirel.lib_player.config.VideoConfig
import cz.obrirel.lib_player.core.InternalPlayerListenerImpl
import cz.obrirel.lib_player.core.LazyFuture
import cz.obrirel.lib_player.core.PlayerCore
import cz.obrirel.lib_player.core.SourceBuilder
import cz.obrirel.lib_player.core.SurfaceManager
import cz.obrirel.lib_player.core.TickTimerTask
import cz.obrirel.lib_player.core.renderer.IAudioBuffer
import cz.obrirel.lib_player.databinding.PlayerBinding
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.spl.AbstractPlaylist
import cz.obrirel.lib_player.spl.Hls
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.lib_player.stats.PlayerStatConfig
import cz.obrirel.lib_player.stats.StatParamsExtractor
import java.net.MalformedURLException
import java.util.Timer

class PlayerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr), TextOutput, LifecycleObserver,
    ICastListener {

    /**
     * Assigned to the video player's repeatMode when it is created, so it holds ExoPlayer's repeat
     * mode values, where 0 means no repeat.
     */
    private var loop: Int = 0
    private var mShouldAutoPlay = false
    private var ui: PlayerBinding? = null

    private var mAdvertManager: AdvertManager? = null
    private var mCurrentAdvert: Advert? = null
    private var mPendingAdvert: Advert? = null


    /** Media */
    private var mPlayerMedia: PlayerMedia? = null

    private val statParamsExtractor: StatParamsExtractor = StatParamsExtractor(this)

    private val playerCore = PlayerCore(this)

    private var mCastManager: ICastProvider = CastDisabledProvider()
    @JvmField
    val mInternalListener: InternalPlayerListenerImpl
    private lateinit var mVideoListener: Player.Listener
    private lateinit var mEventListener: PlayerEventListener


    /**
     * Volume and speed are kept here and copied onto each player only when that player is created
     * in initializePlayer or initializeAdvertPlayer.
     */
    private var mVolumeToSet: Float = 1.0f
    private var mSpeedToSet: Float = 1.0f
    private var internalbufferListener: IAudioBuffer? = null



    /**
     * Returns "" when there is no media, or when an HLS stream has no video height yet. Otherwise
     * it returns the URL for the quality currently playing.
     */
    fun getCurrentUri(): String {
        val currentMedia = getCurrentMedia() ?: return ""
        // A pending advert counts as shown, so this reads the advert player before the advert
        // actually starts.
        val player = if (isAdvertShown()) mAdvertPlayer else mVideoPlayer
        if (player?.currentManifest != null && player.currentManifest is HlsManifest) {
            val selectedHeight = getCurrentHeight()

            // Height 0 means no video format is selected yet, so no quality can be matched to a
            // URL.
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
            // For MP4 playlists the quality comes from the config and media, not from the decoded
            // height.
            currentMedia.spl?.let { spl ->
                val qualities = SourceBuilder.selectQualityForMedia(context,
                    currentMedia,
                    getCurrentConfig(),
                    false)
                url = spl.getSourceUrlFixedQuality(qualities)
            }

            return url ?: ""
        } else {
            //plain mp4 url
            return currentMedia.simpleUrl
        }
    }

    fun getCurrentHeight(): Int {
        val player = if (isAdvertShown()) mAdvertPlayer else mVideoPlayer
        return player?.videoFormat?.height ?: 0
    }

    /**
     * This is the audio track's bitrate, not the video's. It is 0 when no audio format is known.
     */
    fun getCurrentBitrate(): Int {
        val player = if (isAdvertShown()) mAdvertPlayer else mVideoPlayer
        return player?.audioFormat?.bitrate ?: 0
    }

    private fun getNonSplCurrentHlsUri(): String {
        val player = if (isAdvertShown()) mAdvertPlayer else mVideoPlayer
        val selectedHeight = getCurrentHeight()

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

    fun getCurrentConfig(): VideoConfig {
        return playerCore.mVideoConfig
    }

    fun isAdvertShown(): Boolean {
        // True as soon as an advert is pending, before it becomes current.
        return mCurrentAdvert != null || mPendingAdvert != null
    }

    fun setAdvertPending(advert: Advert) {
        mPendingAdvert = advert
    }

    internal fun setCurrentAdvert(advert: Advert?) {
        mCurrentAdvert = advert
    }

    fun addEventListener(listener: IPlayerEvents) {
        mInternalListener.addExternalListener(listener)
        // The controls are given the same internal listener again, so they keep reporting through
        // the updated set of external listeners.
        ui?.controls?.setPlayerEventListener(mInternalListener)
    }

    fun removeEventListener(listener: IPlayerEvents) {
        mInternalListener.removeExternalListener(listener)
        ui?.controls?.setPlayerEventListener(mInternalListener)
    }

    fun setMedia(playerMedia: PlayerMedia, config: PlayerStatConfig) {
        // C.TIME_UNSET leaves the start position to the default.
        setMedia(playerMedia, config, true, C.TIME_UNSET)
    }
    fun setMedia(lazyFuture: LazyFuture) {
        // Does nothing when the future has no media.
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
        var position = position
        // Negative positions become 0. Positions past the duration become the duration, but only
        // when media is set.
        if (position >= 0) {
            if (getCurrentMedia() != null) {
                if (position > (getCurrentMedia()?.duration ?: 0L)) {
                    position = getCurrentMedia()?.duration ?: 0L
                }
            }
        } else {
            position = 0
        }

        // While casting, only the cast session is moved. A progress event is still sent so
        // listeners see the new position at once.
        if (mCastManager.isCasting()) {
            mCastManager.seekTo(position)
            if(!isAdvertShown()) {
                mInternalListener.onVideoProgress(mPlayerMedia,
                    statParamsExtractor.getStatParams(false))
            } else {
                mInternalListener.onAdvertProgress(mCurrentAdvert,
                    statParamsExtractor.getStatParams(true))
            }
        } else {
            // When an advert is shown, or the video player does not exist yet, the seek goes to
            // the advert player. If that is null too, nothing seeks and no progress is reported.
            if (mVideoPlayer != null && !isAdvertShown()) {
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

        if (mVideoPlayer == null) {
            //initialize player using PlayerCore
            playerCore.initializeExoIfNeeded()
            mVideoPlayer = playerCore.getPlayerInstance(internalbufferListener)

            mSurfaceView?.let { surfaceView ->
                //for portrait we use different ratio (16:9 landscape, 9:16 portrait)
                if(!getMPortraitEnabled()) {
                    // 1.7777778 is 16/9 and 0.5625 is 9/16. The second argument marks the portrait
                    // ratio.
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
                val surfaceManager = SurfaceManager(this, false)

                surfaceView.setSurfaceTextureListener(surfaceManager)
                surfaceView.setSurfaceCallbacks(surfaceManager)

                // The surface is attached here only if it already exists. Otherwise the
                // SurfaceManager registered above receives the surface callbacks.
                if (surfaceView.isAvailable()) {
                    mVideoPlayer?.setVideoSurface(mSurface)
                }
            }

            //set UI
            ui?.controls?.setPlayerView(this)
            ui?.transfer?.setPlayerView(this)

            //set listeners
            mVideoPlayer?.let {
                mEventListener.setVideoPlayer(it)
                // Set before the listener is added and before playWhenReady, so the first events
                // already see the init-position flag.
                getPlayerCore().setInitPosition(false)
                it.addListener(mVideoListener)
                it.repeatMode = loop
                it.volume = mVolumeToSet
                it.playWhenReady = mShouldAutoPlay
                it.playbackParameters = PlaybackParameters(mSpeedToSet)

            }

            // Only a newly created player is marked as needing a source. Later calls reuse the
            // existing player and its source.
            playerCore.mPlayerNeedsSource = true

        }

        // A new task and Timer are made on every call. The tick runs at once and then every 400
        // ms.
        mTimerTickTask = TickTimerTask(this)


        mTimer = Timer()
        mTimer?.schedule(getMTimerTickTask(), 0, 400)

        //check if exoPlayer needs source and if yes do so
        if (playerCore.mPlayerNeedsSource && mPlayerMedia != null) {
            try {
                // Errors from preparing are not thrown. They go to listeners as a media error with
                // code 0 and an empty message.
                playerCore.preparePlayer(false)
            } catch (e: Exception) {
                e.printStackTrace()
                mInternalListener.onMediaError(mPlayerMedia, null, 0, "", e)
            }

        }
    }

    @JvmField
    var mVideoPlayer: ExoPlayer? = null

    @JvmField
    var mSurface: Surface? = null
    @JvmField
    var mAdvertSurface: Surface? = null
    @JvmField
    var mSurfaceView: SurfaceManager.ISurface? = null
    @JvmField
    var mAdvertSurfaceView: SurfaceManager.ISurface? = null

    @JvmField
    var mAdvertPlayer: ExoPlayer? = null

    /**
     * Sets up the advert ExoPlayer and prepares it when it still
     * needs a source and there is an advert to play.
     */

    private fun initializeAdvertPlayer() {

        if (mAdvertPlayer == null) {
            //initialize player using PlayerCore
            playerCore.initializeExoIfNeeded()
            mAdvertPlayer = playerCore.getPlayerInstance()

            mAdvertSurfaceView?.let { surfaceView ->
                //for portrait we use different ratio (16:9 landscape, 9:16 portrait)
                if(!getMPortraitEnabled()) {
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
                val surfaceManager = SurfaceManager(this, true)

                surfaceView.setSurfaceTextureListener(surfaceManager)
                surfaceView.setSurfaceCallbacks(surfaceManager)

                if (surfaceView.isAvailable()) {
                    mAdvertPlayer?.setVideoSurface(mAdvertSurface)
                }
            }

            //set UI
            ui?.controls?.setPlayerView(this)
            ui?.transfer?.setPlayerView(this)
            mEventListener.setAdvertPlayer(mAdvertPlayer)

            //set listeners
            mAdvertPlayer?.let {
                getPlayerCore().setInitPosition(true)
                it.addListener(mVideoListener)
                it.volume = mVolumeToSet
                // The advert player never starts on its own when created, whatever the autoplay
                // setting.
                it.playWhenReady = false
                it.playbackParameters = PlaybackParameters(mSpeedToSet)
            }
            playerCore.mAdvertNeedsSource = true

            mAdvertManager?.setAdvertPlayer(mAdvertPlayer)
        }

        //check if exoPlayer needs source and if yes do so
        if (playerCore.mAdvertNeedsSource) {

            // The advert is prepared only when no preroll is due and there is a current or queued
            // advert. With no manager, a current advert is required.
            if (mAdvertManager?.willPlayPreroll() != true
                && (getCurrentAdvert() != null || mAdvertManager?.getFutureAdverts()
                    ?.isNotEmpty() == true)) {

                try {
                    playerCore.preparePlayer(true)
                } catch(e: Exception) {
                    // The error names the current advert, else the first queued one, and may be
                    // null.
                    mInternalListener.onMediaError(null, getCurrentAdvert()
                        ?: mAdvertManager?.getFutureAdverts()
                        ?.firstOrNull(), 0, "", e)
                }

            }
        }
    }

    private var mTimer: Timer? = null
    private var mTimerTickTask: TickTimerTask? = null

}
