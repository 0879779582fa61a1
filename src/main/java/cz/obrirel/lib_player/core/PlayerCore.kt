/*
 * Sets up and drives two ExoPlayer instances held by a PlayerView, one for the main video and one
 * for adverts, through a weak reference so the view is not kept alive by this object.
 * initializeExoIfNeeded must run before getPlayerInstance, because getPlayerInstance dereferences
 * the track selector and bandwidth meter with !!. buildSource picks the media and the clipping,
 * and preparePlayer, onConnectionEstablished and checkBandwidthLimit hand that source to the
 * matching player. Window index, position and static-timeline flag are kept separately for each
 * player. release saves them, and preparePlayer and setInitPosition use them to resume, while
 * error callbacks raise the needs-source flags that the prepare paths clear.
 */
package cz.obrirel.lib_player.core

import android.app.ActivityManager
import android.content.Context
import android.content.res.Resources
import android.os.Build
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import cz.obrirel.lib_player.PlayerView
import cz.obrirel.lib_player.config.VideoConfig
import cz.obrirel.lib_player.core.renderer.IAudioBuffer
import cz.obrirel.lib_player.core.renderer.PlayerRenderersFactory
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.preferences.PlayerPreferences
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.lib_player.utils.NetworkUtils
import java.lang.ref.WeakReference

/**
 * The constructor's pv is also read directly by the mVideoConfig initializer, while every method
 * reaches the view only through playerViewRef and returns or skips its work once the view has been
 * collected.
 */
internal class PlayerCore(pv: PlayerView, private val playerViewRef : WeakReference<PlayerView> = WeakReference(pv)) {
    /**
     * Set to true by onPlayerError and cleared only after a video source has actually been handed
     * to prepare.
     */
    var mPlayerNeedsSource: Boolean = false
    var mAdvertNeedsSource: Boolean = false
    /**
     * C.TIME_UNSET means start from the default position. Otherwise the value is a position in
     * milliseconds, written by setStartPositions and release.
     */
    private var mVideoPosition : Long = 0
    private var mAdvertPosition : Long = 0
    var mVideoConfig = VideoConfig(pv.context, PlayerPreferences.getCurrentVideoQuality(pv.context))
    private var mTrackSelectionFactory: ExoTrackSelection.Factory? = null
    private var mTrackSelector: DefaultTrackSelector? = null
    private var mCache = false
    /**
     * Captured in release and reused as the target window when seeking a static timeline.
     */
    private var mPlayerWindowIndex = 0
    private var mAdvertWindowIndex = 0
    private var mPlayerWindow = Timeline.Window()
    private var mAdvertWindow = Timeline.Window()
    /**
     * The two flags start differently, so before any timeline arrives the video player is seeked
     * by window and position, while the advert player is seeked by position only and is prepared
     * with a state reset.
     */
    private var mIsTimelineStatic = true
    private var mIsAdvertTimelineStatic = false
    private var mBandwidthMeter: DefaultBandwidthMeter? = null
    var mSourceBuilder: SourceBuilder? = null
    /**
     * These defaults mean no clip, and buildSource compares against exactly these two values to
     * choose between a plain and a clipped source.
     */
    private var clipStartMillis: Long = 0L
    private var clipEndMillis: Long = C.TIME_END_OF_SOURCE

    fun setClip(startMillis: Long, endMillis: Long) {
        clipStartMillis = startMillis
        clipEndMillis = endMillis
    }

    /**
     * Both players get the same start. For example, 0 or -5 becomes C.TIME_UNSET, which means the
     * default position, while 30000 seeks to 30 s.
     */
    fun setStartPositions(startPosition: Long) {
        mVideoPosition = if (startPosition <= 0) {
            C.TIME_UNSET
        } else {
            startPosition
        }
        mAdvertPosition = if (startPosition <= 0) {
            C.TIME_UNSET
        } else {
            startPosition
        }
    }

    /**
     * The meter and selector are built together whenever either one is missing. Because release
     * nulls the selector, the next call also builds a new meter. On a mobile connection the
     * initial bandwidth estimate is 1,000,000 bps; otherwise it is 5,200,000.
     */
    fun initializeExoIfNeeded() {
        val context = playerViewRef.get()?.context ?: return
        if (mBandwidthMeter == null || mTrackSelector == null) {
            val isMobile = NetworkUtils.isMobileConnection(context.applicationContext)
            val defaultBitrateEstimate = if (isMobile) 1_000_000L else 5_200_000L
            mBandwidthMeter = DefaultBandwidthMeter.Builder(context).setInitialBitrateEstimate(defaultBitrateEstimate).build()
            // ExoPlayer arguments in order: at least 10 s buffered before switching up, switch
            // down below 25 s, keep 25 s after discarding, and use 70 % of the estimated
            // bandwidth.
            mTrackSelectionFactory = AdaptiveTrackSelection.Factory(
                    10000,
                    25000,
                    25000,
                    0.7f
            )
            mTrackSelector = DefaultTrackSelector(mTrackSelectionFactory!!)
            // The viewport is the full physical screen from the system display metrics, and the
            // true flag lets the selector treat it as rotatable.
            val parametersBuilder = mTrackSelector!!.parameters.buildUpon()
                    .setViewportSize(Resources.getSystem().displayMetrics.widthPixels, Resources.getSystem().displayMetrics.heightPixels, true)
            mTrackSelector!!.setParameters(parametersBuilder.build())
        }
        // Created once and then kept, since useCacheOnData is the only place that replaces it. It
        // receives the meter and the cache flag that exist at this moment.
        if (mSourceBuilder == null) {
            mSourceBuilder = SourceBuilder(context, playerViewRef.get()?.progressHandler, mBandwidthMeter, mCache)
        }
    }

    /**
     * Builds player instance
     *
     * @param bufferListener - For attaching audio buffer
     * @return ExoPlayer object.
     */
    fun getPlayerInstance(bufferListener: IAudioBuffer? = null): SimpleExoPlayer? {
        val playerView = playerViewRef.get() ?: return null

        // Requires initializeExoIfNeeded to have run since the last release, otherwise the !! on
        // the selector or the meter throws.
        val exoBuilder = SimpleExoPlayer.Builder(playerView.context, PlayerRenderersFactory(playerView.context, bufferListener))
                .setTrackSelector(mTrackSelector!!)
                .setLoadControl(
                        (playerView.context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).let {
                            // largeMemoryClass is in megabytes. Below 512 the buffer is small: 2 s
                            // minimum, 3 s maximum, 1.5 s before playback starts and 2 s after a
                            // rebuffer.
                            if (it.largeMemoryClass < LOW_MEM_CLASS_THRESHOLD) {
                                DefaultLoadControl.Builder()
                                        .setBufferDurationsMs(
                                                2000,
                                                3000,
                                                1500,
                                                2000)
                                        .createDefaultLoadControl()
                            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                                // Devices below API 28 buffer a fixed 25 s, start after 1.25 s and
                                // resume after 2.5 s.
                                DefaultLoadControl.Builder()
                                        .setBufferDurationsMs(25000,
                                                25000,
                                                1250,
                                                2500)
                                        .createDefaultLoadControl()
                            } else { //API 28+ -> default buffering
                                DefaultLoadControl()
                            }
                        })
                .setBandwidthMeter(mBandwidthMeter!!)

        val defaultPlayer = exoBuilder.build()
        // Calls from a thread other than the player's application thread will not throw.
        defaultPlayer.setThrowsWhenUsingWrongThread(
                false
        )
        return defaultPlayer
    }

    fun getCurrentConfig() = mVideoConfig
    /**
     * Returns the index saved by release, or 0 if release has not run yet.
     */
    fun getCurrentWindowIndex(forAdvert: Boolean) = if (forAdvert) mAdvertWindowIndex else mPlayerWindowIndex

    /**
     * Compares the limit recorded at the last buildSource with the limit that applies now. For
     * example, if the source was built on Wi-Fi (not limited) and the device is now on mobile data
     * with the preference on and quality AUTO, the two differ and the video is rebuilt and
     * prepared again.
     */
    fun checkBandwidthLimit() {
        val pv = playerViewRef.get() ?: return
        // This is (isLimited ?: false) && audioOnly == false, so audio-only media, or media whose
        // audioOnly is null, always counts as not limited.
        val currentSource = pv.mPlayerMedia?.isLimited ?: false && pv.mPlayerMedia?.audioOnly == false
        val sourceIsLimited = pv.currentConfig.maxCurrentQuality == QualityType.AUTO && PlayerPreferences.hasBandwidthLimit(pv.context.applicationContext) && NetworkUtils.isNetworkAvailable(pv.context) && NetworkUtils.isMobileConnection(pv.context.applicationContext)
        if (currentSource != sourceIsLimited) {
            // The rebuild is attempted only when the media has an incompleteSplUrl.
            if (pv.mPlayerMedia?.incompleteSplUrl != null) {
                val dataSource = buildSource(false)
                if (dataSource != null && pv.mVideoPlayer != null) {
                    pv.ui?.controls?.onSplReady()
                    // The position is read before prepare so the seek afterwards resumes playback
                    // where it was instead of where the new source starts.
                    val currentPosition = pv.mVideoPlayer?.currentPosition ?: 0L
                    pv.mVideoPlayer?.prepare(dataSource, false, !mIsTimelineStatic)
                    pv.mVideoPlayer?.seekTo(currentPosition)
                    mPlayerNeedsSource = false
                }
            }
        }
    }

    fun onTimelineChanged(forAdvert: Boolean, timeline: Timeline?, manifest: Any?) {
        // a timeline is static when its last window is not dynamic
        if (forAdvert) {
            // A null or empty timeline counts as not static. Only the last window is checked.
            mIsAdvertTimelineStatic = timeline != null && timeline.windowCount > 0 && !timeline.getWindow(timeline.windowCount - 1, mAdvertWindow).isDynamic
        } else {
            mIsTimelineStatic = timeline != null && timeline.windowCount > 0 && !timeline.getWindow(timeline.windowCount - 1, mPlayerWindow).isDynamic
        }
    }

    fun onPlayerError(onAdvert: Boolean, error: ExoPlaybackException) {
        if (onAdvert) {
            // The advert source is rebuilt on the next prepare path, and buildSource falls back to
            // the first future advert.
            mAdvertNeedsSource = true
            playerViewRef.get()?.run {
                /* Force reloading adverts */
                mCurrentAdvert = null
                mPendingAdvert = null
                mAdvertManager?.onPreparedAdvertError()
                // An empty list is passed when there is no advert manager, so the UI's advert info
                // is refreshed either way.
                ui?.controls?.addAdvertInfo(mAdvertManager?.futureAdverts ?: ArrayList())
            }
        } else {
            mPlayerNeedsSource = true
        }
    }

    /**
     * The advert and the video are prepared in separate try blocks, so a failure building the
     * advert does not stop the video. Each error is reported with code 0 and an empty message. The
     * resetState argument is true only for a dynamic timeline.
     */
    fun onConnectionEstablished(currentMedia: PlayerMedia?) {
        playerViewRef.get()?.run {
            try {
                buildSource(true)?.let {
                    mAdvertPlayer?.prepare(it, false, !mIsAdvertTimelineStatic)
                    mAdvertNeedsSource = false
                }
            } catch (ex: Exception) {
                mInternalListener.onMediaError(null, currentAdvert, 0, "", ex)
            }
            try {
                buildSource(false)?.let {
                    mVideoPlayer?.prepare(it, false, !mIsTimelineStatic)
                    mPlayerNeedsSource = false
                }
            } catch (ex: Exception) {
                mInternalListener.onMediaError(currentMedia, null, 0, "", ex)
            }
        }
    }

    fun preparePlayer(forAdvert: Boolean) {
        if (!forAdvert) {
            val videoPlayer = playerViewRef.get()?.mVideoPlayer
            buildSource(false)?.let { //dataSource
                // Position is reset in prepare only when no position was stored.
                videoPlayer?.prepare(it, mVideoPosition == C.TIME_UNSET, !mIsTimelineStatic)
                // Three cases: static timeline with no stored position goes to the stored window's
                // default position; static with a position seeks window and position; a dynamic
                // timeline seeks only the position in the current window. For example, after
                // release saved window 1 at 42000 on a static timeline, the player seeks to (1,
                // 42000).
                if (mIsTimelineStatic && mVideoPosition == C.TIME_UNSET) {
                    videoPlayer?.seekToDefaultPosition(mPlayerWindowIndex)
                } else if (mIsTimelineStatic) {
                    videoPlayer?.seekTo(mPlayerWindowIndex, mVideoPosition)
                } else {
                    videoPlayer?.seekTo(mVideoPosition)
                }
                mPlayerNeedsSource = false
            }
        } else {
            val advertSource = buildSource(true)
            if (advertSource != null) {
                // Without an advert player the method returns and mAdvertNeedsSource stays as it
                // was.
                val advertPlayer = playerViewRef.get()?.mAdvertPlayer ?: return
                advertPlayer.prepare(advertSource, mAdvertPosition == C.TIME_UNSET, !mIsAdvertTimelineStatic)
                if (mIsAdvertTimelineStatic && mAdvertPosition == C.TIME_UNSET) {
                    advertPlayer.seekToDefaultPosition(mAdvertWindowIndex)
                } else if (mIsAdvertTimelineStatic) {
                    advertPlayer.seekTo(mAdvertWindowIndex, mAdvertPosition)
                } else {
                    advertPlayer.seekTo(mAdvertPosition)
                }
                mAdvertNeedsSource = false
            }
        }
    }

    /**
     * Only static timelines are seeked, while dynamic ones keep the position the player chose.
     */
    fun setInitPosition(isAdvert: Boolean) {
        if (!isAdvert) {
            //restoring playback position
            val player = playerViewRef.get()?.mVideoPlayer
            if (mIsTimelineStatic) { //static
                if (mVideoPosition == C.TIME_UNSET) { //start from the beginning
                    player?.seekToDefaultPosition(mPlayerWindowIndex)
                } else {
                    player?.seekTo(mPlayerWindowIndex, mVideoPosition)
                }
            }
        } else {
            val player = playerViewRef.get()?.mAdvertPlayer
            if (mIsAdvertTimelineStatic) { //static
                if (mAdvertPosition == C.TIME_UNSET) { //start from the beginning
                    player?.seekToDefaultPosition(mAdvertWindowIndex)
                } else {
                    player?.seekTo(mAdvertWindowIndex, mAdvertPosition)
                }
            }
        }
    }

    fun updateAspectIfNeeded(isAdvert: Boolean) {
        // Does nothing while portrait mode is enabled.
        fun PlayerView.updatePlayerSurface(){
            if (mPortraitEnabled) return

            val currentPlayer = if(isAdvert) mAdvertPlayer else mVideoPlayer
            val currentSurfaceView = if(isAdvert) mAdvertSurfaceView else mSurfaceView

            if (currentPlayer != null) {
                val videoFormat = currentPlayer.videoFormat
                // Ratio is width over height of the current player's video format, falling back to
                // 16/9 when there is none. For example, 1280x720 gives 1.777…
                val newRatio = (videoFormat?.run { width.toFloat() }
                    ?: 16F) / (videoFormat?.run { height.toFloat() } ?: 9F)
                // both surfaces follow the ratio of the current player
                if (!mPortraitEnabled && newRatio != (mSurfaceView?.currentAspect ?: 16f / 9f)) {
                    mSurfaceView?.setVideoWidthHeightRatio(newRatio, 0)
                }
                if (!mPortraitEnabled && newRatio != (mAdvertSurfaceView?.currentAspect ?: 16f / 9f)) {
                    mAdvertSurfaceView?.setVideoWidthHeightRatio(newRatio, 0)
                }
            }
        }

        playerViewRef.get()?.run {
            updatePlayerSurface()
        }
    }

    /**
     * Selects the first WebVTT subtitle track when the media has no URL subtitles
     */
    fun setDefaultSubtitleSelection() {
        // Returns before looking at tracks whenever the current media has a subtitles URL.
        if(playerViewRef.get()?.currentMedia?.subtitlesUrl != null){ return } //url subtitles have priority
        if (mTrackSelector == null) return
        val mappedTrackInfo = mTrackSelector?.currentMappedTrackInfo ?: return
        // The search and the override are made on renderer index 2 only.
        val textRendererIndex = 2
        var groupIndex = -1
        var trackIndex = -1

        // Finds the first text/vtt format across all groups. The inner break and the check below
        // stop both loops at the first hit.
        for (i in 0 until mappedTrackInfo.getTrackGroups(textRendererIndex).length) {
            val trackGroup = mappedTrackInfo.getTrackGroups(textRendererIndex)[i]
            for (j in 0 until trackGroup.length) {
                val format = trackGroup.getFormat(j)
                if ("text/vtt" == (format.sampleMimeType)) {
                    groupIndex = i
                    trackIndex = j
                    break
                }
            }
            if (groupIndex != -1) break
        }
        if (0 <= groupIndex && 0 <= trackIndex) {
            val trackStatus = mappedTrackInfo.getTrackSupport(textRendererIndex, groupIndex, trackIndex)
            // The override is applied only when the renderer reports the format as handled, not
            // merely supported by type.
            if (trackStatus == C.FORMAT_HANDLED) {
                val parameters = mTrackSelector!!.parameters
                // The renderer's disabled state is carried over unchanged, so on a disabled text
                // renderer the override takes effect only once it is enabled.
                val rendererDisabled = parameters.getRendererDisabled(textRendererIndex)

                val selectionOverride = DefaultTrackSelector.SelectionOverride(groupIndex, trackIndex)
                val parametersBuilder = mTrackSelector!!.buildUponParameters()
                        .setRendererDisabled(textRendererIndex, rendererDisabled)
                        .setSelectionOverride(textRendererIndex, mappedTrackInfo.getTrackGroups(textRendererIndex), selectionOverride)

                mTrackSelector?.setParameters(parametersBuilder)
            }
        }
    }

    /**
     * Builds the media source of the video or the advert, clipped when a clip is set
     * @return Source object for playback
     */
    fun buildSource(onAdvert: Boolean): MediaSource? {
        val playerView = playerViewRef.get() ?: return null
        // The limit is recomputed on every build and written to the media's isLimited flag, which
        // checkBandwidthLimit later compares with the current network state.
        val limitSource = mVideoConfig.maxCurrentQuality == QualityType.AUTO && PlayerPreferences.hasBandwidthLimit(playerView.context) && NetworkUtils.isMobileConnection(playerView.context)
        playerView.mPlayerMedia?.isLimited = limitSource
        playerView.ui?.debugText?.text = "Source limit : $limitSource"

        // The clip bounds apply to advert sources as well as to the main video.
        return if (clipStartMillis == 0L && clipEndMillis == C.TIME_END_OF_SOURCE) {
            // For adverts the current advert is used, or else the first future advert. The result
            // can be null when neither exists.
            mSourceBuilder?.buildMediaSource(playerViewRef.get()?.context,
                    if (onAdvert) (playerView.currentAdvert
                            ?: playerView.mAdvertManager?.futureAdverts?.firstOrNull()) else playerView.mPlayerMedia,
                    mVideoConfig,
                    playerView.mSourceErrorListener)
        }
        else {
            mSourceBuilder?.buildClippedSource(
                    playerViewRef.get()?.context,
                    if (onAdvert) (playerView.currentAdvert
                            ?: playerView.mAdvertManager?.futureAdverts?.firstOrNull()) else playerView.mPlayerMedia,
                    mVideoConfig, clipStartMillis, clipEndMillis,
                    playerView.mSourceErrorListener)
        }
    }

    /**
     * mCache is always stored, but the builder is replaced only if one already exists. Otherwise
     * the next initializeExoIfNeeded picks up the flag.
     */
    fun useCacheOnData(cache: Boolean) {
        val context = playerViewRef.get()?.context ?: return
        mCache = cache
        mSourceBuilder?.let {
            mSourceBuilder = SourceBuilder(context, playerViewRef.get()?.progressHandler, mBandwidthMeter, cache)
            playerViewRef.get()?.mVideoPlayer?.let {
                // Calls the view's setRepeatMode with the video player's current repeat mode once
                // the builder has been replaced.
                playerViewRef.get()?.setRepeatMode(it.repeatMode)
            }
        }
    }

    /**
     * Releases the builder's cache and drops the selector, so initializeExoIfNeeded must run again
     * before getPlayerInstance. For each player the window index is always saved, but the position
     * is saved only when that window is seekable. A live or unseekable window stays C.TIME_UNSET
     * and later resumes at the default position.
     */
    fun release() {
        mSourceBuilder?.releaseCache()
        mTrackSelector = null
        playerViewRef.get()?.mVideoPlayer?.let {
            mPlayerWindowIndex = it.currentWindowIndex
            mVideoPosition = C.TIME_UNSET

            val timeline = it.currentTimeline
            val hasTimeline = !timeline.isEmpty
            val window = if (hasTimeline) timeline.getWindow(mPlayerWindowIndex, mPlayerWindow) else null
            if (hasTimeline && window?.isSeekable == true) {
                mVideoPosition = it.currentPosition
            }
        }
        playerViewRef.get()?.mAdvertPlayer?.let {
            mAdvertWindowIndex = it.currentWindowIndex
            mAdvertPosition = C.TIME_UNSET
            val timeline = it.currentTimeline
            val hasTimeline = !timeline.isEmpty
            val window = if (hasTimeline) timeline.getWindow(mAdvertWindowIndex, mAdvertWindow) else null
            if (hasTimeline && window?.isSeekable == true) {
                mAdvertPosition = it.currentPosition
            }
        }
    }

    companion object {
        /**
         * The threshold is compared with largeMemoryClass, which is given in megabytes.
         */
        const val LOW_MEM_CLASS_THRESHOLD: Int = 512 //memory class below which the low buffer strategy is used
    }
}
