package cz.obrirel.lib_player

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleObserver
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist
import com.google.android.exoplayer2.text.TextOutput
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.advert.AdvertManager
import cz.obrirel.lib_player.advert.IVastHittable
import cz.obrirel.lib_player.castv3.CastDisabledProvider
import cz.obrirel.lib_player.castv3.ICastListener
import cz.obrirel.lib_player.castv3.ICastProvider
import cz.obrirel.lib_player.core.LazyFuture
import cz.obrirel.lib_player.core.PlayerCore
import cz.obrirel.lib_player.core.ProgressHandler
import cz.obrirel.lib_player.core.SurfaceManager
import cz.obrirel.lib_player.databinding.PlayerBinding
import cz.obrirel.lib_player.inject.InjectionManager
import cz.obrirel.lib_player.model.IPlayable
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.spl.AbstractPlaylist
import cz.obrirel.lib_player.spl.Hls
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.lib_player.stats.PlayerStatConfig
import java.util.ArrayList
import java.util.concurrent.CountDownLatch

@Suppress("DuplicatedCode")
@SuppressLint("ViewConstructor")
class PlayerView @JvmOverloads constructor(
        context: Context
) : RelativeLayout(context), LifecycleObserver, TextOutput, ICastListener {
    private var ui: PlayerBinding? = null

    private val playerCore: PlayerCore = PlayerCore(this)

    @JvmField
    var mVideoPlayer: ExoPlayer? = null
    @JvmField
    var mAdvertPlayer: ExoPlayer? = null

    @JvmField
    var mSurfaceView: SurfaceManager.ISurface? = null
    @JvmField
    var mAdvertSurfaceView: SurfaceManager.ISurface? = null

    private var mPlayerMedia: PlayerMedia? = null
    private var mInjectionManager: InjectionManager? = null

    private var mStatConfig: PlayerStatConfig? = null

    private var progressHandler = ProgressHandler(this)
    private var mMediaLatch = CountDownLatch(1)
    private var mNewQualityAfterAdvert: QualityType? = null
    private var mAdvertManager: AdvertManager? = null
    private var mCurrentAdvert: Advert? = null
    private var mPendingAdvert: Advert? = null
    private var eligibleIdToPlay: String? = null
    private var lazyFuture: LazyFuture = LazyFuture()
    private var mCastManager: ICastProvider = CastDisabledProvider()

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

    internal val hlsInnerSubtitles: List<HlsMasterPlaylist.Rendition>
        get() {
            // Subtitles from the HLS playlist in spl win. Otherwise the loaded HLS manifest is
            // used, and an empty list is returned when neither exists.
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
     * Reads the bitmap from whichever surface matches the advert state.
     */
    val currentFrame: Bitmap?
        get() = if (isAdvertShown) mAdvertSurfaceView?.bitmap else mSurfaceView?.bitmap

    val isPlayingVideo: Boolean
        get() = mVideoPlayer?.playWhenReady == true && mPlayerMedia != null

    val isPlayingAdvert: Boolean
        get() = mAdvertPlayer?.playWhenReady == true


    /**
     * Advert processing runs on a new thread. Nothing happens if no advert manager is set.
     */
    fun addAdvert(advert: Advert) {
        Thread {
            mAdvertManager?.processAdditionalSSPAdvert(context, advert)
        }.start()
    }

    val activeQuality: QualityType
        get() {
            return if (isAdvertShown) {
                val hasHls = (getCurrentAdvert()?.spl != null &&
                        getCurrentAdvert()?.spl?.hasPlaylistType(AbstractPlaylist.PlaylistType.HLS) == true)
                if (hasHls && mAdvertPlayer?.videoFormat != null) {
                    // A missing height becomes 0 here.
                    QualityType.getQualityFromHeight(mAdvertPlayer?.videoFormat?.height ?: 0)
                } else {
                    // Without HLS or a known video format, the configured maximum is reported
                    // instead of a measured height.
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

    internal fun toggleSurfaces(wantsAdvertSurface: Boolean) {
        // Visibility changes are posted to the main looper, so this can be called from any thread.
        Handler(Looper.getMainLooper()).post {
            val isCasting = mCastManager.isCasting()

            mAdvertSurfaceView?.setVisibility(if (wantsAdvertSurface) View.VISIBLE else View.GONE)
            mSurfaceView?.setVisibility(if (wantsAdvertSurface) View.GONE else View.VISIBLE)
        }

    }

    /**
     * A current advert takes precedence over a pending one.
     */
    fun getCurrentAdvert(): Advert? {
        if (mCurrentAdvert != null) {
            return mCurrentAdvert
        } else if (mPendingAdvert != null) {
            return mPendingAdvert
        }
        return null
    }

    fun getCurrentMedia(): IPlayable? {
        return if (isAdvertShown) {
            getCurrentAdvert()
        } else {
            mPlayerMedia
        }
    }

    fun getCurrentOrLazyMedia(): IPlayable? {
        return if (isAdvertShown) {
            getCurrentAdvert()
        } else {
            mPlayerMedia ?: lazyFuture.mFutureMedia
        }
    }

    fun setFullscreenEnabled(enabled: Boolean) {
        ui?.controls?.toggleFullscreenState(enabled)
    }

    internal fun showAdvert() {
        // Surfaces switch to the advert only when the advert player is set to play.
        if (mAdvertPlayer != null && mAdvertPlayer?.playWhenReady == true) {
            toggleSurfaces(true)
        }
        if (isPlayingVideo || mCastManager.isCastingVideo()) {
            switchToCurrentAdvert()
        }
    }

    fun showVideoAfterAdvert(advert: Advert) {
        // advert finished: resume the video unless the next advert is already due
        mCurrentAdvert = null
        mPendingAdvert = null
        if (mAdvertManager?.futureAdverts?.isNotEmpty() == true) {
            // A missing showTime or position counts as 0, so an advert without a showTime is
            // always treated as due. When it is due, the video surface is not restored and the
            // next advert is prepared instead.
            if (mAdvertManager?.futureAdverts?.get(0)?.showTime ?: 0L <= mVideoPlayer?.currentPosition ?: 0L) {
                mAdvertPlayer?.stop()
                mAdvertManager?.prepareNextAdvertIfNeeded(mVideoPlayer?.currentPosition
                        ?: 0L, true)
                return
            }
        }
        ui?.controls?.addAdvertInfo(mAdvertManager?.futureAdverts ?: arrayListOf())
        ui?.controls?.toggleAdvertUi(null)
        // While an advert is casting, the main media is loaded on the receiver again.
        if (mCastManager.isCastingAdvert()) {
            mCastManager.setPlayerMedia(mPlayerMedia)
            ui?.controls?.toggleLoadingView(true)
            ui?.controls?.toggleCastBackgroundImage(mPlayerMedia, true)
            mCastManager.loadRemoteMedia(getCurrentMedia(), true)
            ui?.controls?.invalidateUi()
        }
        mCastManager.setPlayerMedia(mPlayerMedia)
        toggleSurfaces(false)
        playerCore.setMAdvertNeedsSource(true)
        // A quality change requested during the advert is applied only now.
        mNewQualityAfterAdvert?.let {
            setVideoQuality(it)
            ui?.controls?.hideUi(0)
            mNewQualityAfterAdvert = null
        }
    }

    fun switchToAdvert(advert: Advert) {
        mCurrentAdvert = advert
        mPendingAdvert = null
        ui?.controls?.toggleAdvertUi(advert)
        mCastManager.setPlayerMedia(advert)

        if (mCastManager.isCasting()) {
            mAdvertManager?.removePreparedAdvert(advert)
        }

        if (advert.isVastHittable()) {
            val advertToHit: IVastHittable = (advert as IVastHittable)
            advertToHit.advertCreativeViewHit(currentUri)
        }
    }

    fun switchToCurrentAdvert() {
        // Unlike getCurrentAdvert, a pending advert replaces the current one here.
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

    /**
     * While casting, the receiver's position is used. Without a video player this returns -1,
     * while a null position from an existing player gives 0.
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

    private fun setVideoQuality(quality: QualityType) {
        // The media reloads only when the quality actually changes, media is set and nothing is
        // casting.
        if (currentConfig.compareSetNewQuality(quality) && mPlayerMedia != null
                && !mCastManager.isCasting()
        ) {
            //check if quality changed
            val currentAdverts = ArrayList<Advert>()
            // Remaining future adverts are copied before initAdverts is cleared and refilled with
            // them. The media is then reloaded at the saved position, staying in play if either
            // player was playing.
            currentAdverts.addAll(mAdvertManager?.futureAdverts ?: listOf())
            val pos = position
            mPlayerMedia?.initAdverts?.clear()
            mPlayerMedia?.initAdverts?.addAll(currentAdverts)
            setMedia(mPlayerMedia, mStatConfig, isPlayingVideo || isPlayingAdvert, pos)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Bounds are dropped on every configuration change, so none carry over into the new
        // layout.
        mInjectionManager?.clearBounds()
    }

    private fun checkBandwidthLimit() {
        //check maximum quality setting
        if (mPlayerMedia?.spl != null && currentConfig.maxCurrentQuality == QualityType.AUTO) {
            playerCore.checkBandwidthLimit()
        }
    }
}
