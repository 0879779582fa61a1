package cz.obrirel.lib_player

import android.content.Context
import android.content.Intent
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleObserver
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.hls.HlsManifest
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.text.TextOutput
import cz.obrirel.kommons.kexts.visible
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.advert.VastAdvert
import cz.obrirel.lib_player.castv3.CastDisabledProvider
import cz.obrirel.lib_player.castv3.CastManager
import cz.obrirel.lib_player.castv3.ICastListener
import cz.obrirel.lib_player.castv3.ICastProvider
import cz.obrirel.lib_player.core.InternalPlayerListenerImpl
import cz.obrirel.lib_player.core.LazyFuture
import cz.obrirel.lib_player.core.PlayerCore
import cz.obrirel.lib_player.core.ResponsivityManager
import cz.obrirel.lib_player.core.SourceBuilder
import cz.obrirel.lib_player.core.SurfaceManager
import cz.obrirel.lib_player.databinding.PlayerBinding
import cz.obrirel.lib_player.inject.InjectionManager
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.model.Season
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.lib_player.stats.StatParamsExtractor
import java.util.SortedSet
import java.util.TreeSet

class PlayerView(context: Context) : RelativeLayout(context), TextOutput, LifecycleObserver, ICastListener {

    lateinit var mInternalListener: InternalPlayerListenerImpl
    private var ui: PlayerBinding? = null
    private var mInjectionManager: InjectionManager? = null
    private var mCastEnabled = true
    @JvmField
    var mVideoPlayer: ExoPlayer? = null
    @JvmField
    var mAdvertPlayer: ExoPlayer? = null
    @JvmField
    var mSurfaceView: SurfaceManager.ISurface? = null
    private var loop: Int = 0
    private var mNewQualityAfterAdvert: QualityType? = null
    private var mMediaSession: MediaSessionCompat? = null
    private var mPlayerMedia: PlayerMedia? = null
    private var mSplOffline: Boolean = false
    private var lazyFuture = LazyFuture()
    private var responsivityManager = ResponsivityManager(this)
    private var mCastManager: ICastProvider = CastDisabledProvider()
    //whether following media is blocked after the countdown, and whether only temporarily
    var blockFollowing: Pair<Boolean, Boolean>? = null

    private var mErrorInterrupt: Boolean = false

    private val statParamsExtractor = StatParamsExtractor(this)
    private val playerCore = PlayerCore(this)


    fun setVastAdvert(vastAdvert: VastAdvert, show: Boolean) {
        ui?.controls?.toggleVastNonLinearAdvert(vastAdvert, show)
    }

    //reloads the media when the playlist was offline and its source is not a local file
    internal fun onConnectionEstablished() {
        // After an error interruption, playback is restored through the core. This runs
        // independently of the offline reload below.
        if (mErrorInterrupt) {
            playerCore.onConnectionEstablished(mPlayerMedia)
        }

        // Media without an SPL is played from its simple URL. A null URL counts as non-local.
        val sourceUrl = if (mPlayerMedia?.spl == null) mPlayerMedia?.simpleUrl else mPlayerMedia?.spl?.sourceUrl
        val isLocal = sourceUrl?.startsWith("file") ?: false

        // Only a playlist that failed while offline and streams from the network is reloaded. It
        // keeps its initial autoplay flag and position.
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

    override fun onCues(cues: MutableList<Cue>) {
        ui?.controls?.onSubtitleCues(cues)
    }

    /**
     * Enabling/disabling of casting feature in real time.
     */
    fun setCastingEnabled(castingEnabled: Boolean) {
        mCastEnabled = castingEnabled

        // Only a real cast manager is told. The disabled provider just leaves the stored flag.
        if (mCastManager is CastManager) {
            (mCastManager as CastManager).setEnabled(castingEnabled)
        }
    }

    fun setFollowingMedia(following: List<PlayerMedia>) {
        // The lists are also set on the pending future media, so media loaded later keeps them.
        mPlayerMedia?.setFollowingMedia(following)
        lazyFuture.mFutureMedia?.setFollowingMedia(following)
    }

    fun setSeasons(seasons: List<Season>) {
        mPlayerMedia?.setSeasons(seasons)
        lazyFuture.mFutureMedia?.setSeasons(seasons)
    }

    fun setTopMedia(top: List<PlayerMedia>) {
        mPlayerMedia?.setTopMedia(top)
        lazyFuture.mFutureMedia?.setTopMedia(top)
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
        ui?.controls?.onSplReady()
        // Clearing the flag stops a later reconnect from reloading through the core.
        mErrorInterrupt = false
    }

    internal fun initMediaSession(media: PlayerMedia) {
        // The session is created once and reused. If construction throws, the method returns with
        // no session and the next call tries again.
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

            // A fresh session is announced as playing from position 0, with pausing as its only
            // action besides toggle.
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
        // Nulling it lets the next initMediaSession build a new session.
        mMediaSession = null
    }

    internal fun updateMediaSessionState(playing: Boolean) {
        // Pause is offered while playing and play while paused. Toggle is always offered. Nothing
        // is sent when no session exists.
        val state = PlaybackStateCompat.Builder()
            .setState(if (playing) PlaybackStateCompat.STATE_PLAYING else PlaybackStateCompat.STATE_PAUSED,
                position, 1.0f)
            .setActions(if (playing) PlaybackStateCompat.ACTION_PAUSE or PlaybackStateCompat.ACTION_PLAY_PAUSE
                else PlaybackStateCompat.ACTION_PLAY or PlaybackStateCompat.ACTION_PLAY_PAUSE)
            .build()
        mMediaSession?.setPlaybackState(state)
    }

    fun setBlockFollowingMediaAfterCountdown(block :Boolean, temporary:Boolean = true){
        // The block is temporary unless the caller says otherwise.
        blockFollowing = block to temporary
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        responsivityManager.onPlayerSizeChanged(width, height)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // Only a real size change with a loaded video format resets the injection bounds and
        // re-lays out the surface.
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
        // The mode is kept even when no video player exists. The player setter is called only when
        // the mode differs.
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
        // Repeating the current value does nothing, so the listener fires only on a real change.
        if (currentConfig.isSubtitlesEnabled != enabled) {
            currentConfig.isSubtitlesEnabled = enabled
            ui?.controls?.toggleSubtitlesView(enabled)
            mInternalListener.onSubtitlesChanged(enabled)
        }
    }

    fun setQuality(newQuality: QualityType) {
        // During an advert the choice is stored and applied later. The listener is notified
        // immediately in both cases.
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
        // Local playback drops qualities taller than the device maximum but keeps audio ones.
        // Remote playback keeps every quality. SPL qualities win whenever any remain.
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
        // With no SPL qualities left, fall back to the HLS variants of whichever player is on
        // screen. The advert player counts while an advert is shown.
        val curPlayer: ExoPlayer? = if (isAdvertShown) mAdvertPlayer else mVideoPlayer
        val manifest = curPlayer?.currentManifest as? HlsManifest
        val variants = manifest?.masterPlaylist?.variants
        if (variants != null) {
            for (variant in (curPlayer!!.currentManifest as HlsManifest).masterPlaylist.variants) {
                val quality: QualityType = QualityType.getQualityFromHeight(variant.format.height)
                fromSpl.add(quality)
            }
            // AUTO is offered only when at least two distinct qualities exist. The set is sorted
            // and deduplicates equal qualities.
            if (fromSpl.size > 1) fromSpl.add(QualityType.AUTO)
        } else {
            // Without an HLS manifest, the only choice is the height currently playing.
            fromSpl.add(QualityType.getQualityFromHeight(currentHeight))
        }
        return fromSpl
    }


    protected fun openQualitySettings() {
        val fromSpl: SortedSet<QualityType> = mPlayerMedia?.spl?.getAvailableQualities() ?: TreeSet(QualityType.QT_COMPARATOR)
        if (!currentConfig.isRemote) {
            val iterator = fromSpl.iterator()
            val filterHeight = currentConfig.getMaxDeviceQuality()
            while (iterator.hasNext()) {
                val type = iterator.next()
                // Unlike the list returned to callers, this filter also removes audio qualities
                // above the device limit.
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
                    // ExoPlayer reports an unknown height as -1, so such variants are skipped.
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
            // Reached when there is no manifest or every variant had an unknown height. The
            // current height becomes the only, selected entry.
            if (fromSpl.isEmpty()) {
                val selected: QualityType = QualityType.getQualityFromHeight(currentHeight)
                fromSpl.add(selected)
                ui?.controls?.ui?.qualitySettings?.setAvailableQualities(fromSpl, selected)
            }
        }
        ui?.controls?.hideUi(0)
        ui?.controls?.ui?.qualitySettings?.visible = true
        ui?.controls?.onSettingsOverlayToggled(true)
    }

    /**
     * True when either the quality or the subtitle settings overlay is visible.
     */
    private val isSettingsActive: Boolean
        get() = ui?.controls?.ui?.qualitySettings?.visible == true || ui?.controls?.ui?.subtitleSettings?.visible == true



}
