package cz.obrirel.lib_player

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.LifecycleObserver
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.gms.cast.framework.CastContext
import cz.obrirel.kommons.kexts.getActivity
import cz.obrirel.kommons.kexts.setVisible
import cz.obrirel.lib_player.castv3.ICastListener
import cz.obrirel.lib_player.core.InternalPlayerListenerImpl
import cz.obrirel.lib_player.core.ResponsivityManager
import cz.obrirel.lib_player.databinding.PlayerBinding
import cz.obrirel.lib_player.inject.InjectionManager
import cz.obrirel.lib_player.inject.SimpleInjection
import cz.obrirel.lib_player.preferences.IQualitySettingsListener
import cz.obrirel.lib_player.preferences.ISubtitleSettingsListener
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.lib_player.ui.ControlUi
import cz.obrirel.lib_player.ui.UiVisibilityConfig
import cz.obrirel.lib_player.utils.NetworkUtils
import kotlin.math.roundToInt

/**
 * Excerpt of PlayerView: the part that handles size and layout helpers, zoom,
 * audio focus, the settings listener, connectivity and headset receivers, and
 * the companion state. Members declared in other parts and used here:
 *
 * fun getUi(): PlayerBinding?
 * fun pausePlayingIfNotCast(): Boolean
 * fun resumePlaying(): Boolean
 * fun getCurrentConfig(): VideoConfig
 * private fun checkBandwidthLimit()
 * internal fun onConnectionEstablished()
 * internal fun onConnectionTypeChanged()
 * fun toggleSubtitles(enabled: Boolean)
 * fun setQuality(newQuality: QualityType)
 * fun isPlaying(): Boolean
 */
class PlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr), TextOutput, LifecycleObserver, ICastListener {

    private var ui: PlayerBinding? = null

    private var mControlsEnabled: Boolean = true
    private var mPortraitEnabled: Boolean = false
    internal var transferDisabled: Boolean = false

    // Players
    @JvmField
    var mVideoPlayer: ExoPlayer? = null
    @JvmField
    var mAdvertPlayer: ExoPlayer? = null

    private val responsivityManager = ResponsivityManager(this)

    private var mVolumeToSet: Float = 1.0f

    // Size requested before layout params existed, applied once attached
    private var postponedHeight: Int = Int.MIN_VALUE
    /**
     * Int.MIN_VALUE marks "nothing postponed", so a real size, including negative constants like
     * MATCH_PARENT, is never mistaken for it.
     */
    private var postponedWidth: Int = Int.MIN_VALUE

    @JvmField
    val mInternalListener: InternalPlayerListenerImpl = InternalPlayerListenerImpl()


    private var mInjectionManager: InjectionManager? = null

    private fun stopOtherMedia(): Boolean {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        val requestResult = audioManager?.requestAudioFocus(
            focusChangeListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN)

        // Without an AudioManager the result is null and this reports focus as not granted.
        return requestResult != null && requestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }
    private val focusChangeListener = AudioManager.OnAudioFocusChangeListener { onAudioFocusChanged(it) }

    private var pausedByAudioFocus = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Sizes requested before layout params existed are applied here, then cleared so a later
        // re-attach does not apply them again.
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
        if (layoutParams != null) {
            // Only the field is changed. No layout request is issued here.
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
        // Height becomes MATCH_PARENT whatever the value of enabled.
        setHeightParam(ViewGroup.LayoutParams.MATCH_PARENT)
        mPortraitEnabled = enabled
    }

    @Deprecated("Tohle nechceme podporovat a nemusi to fungovat, pouzij UiVisibilityConfig", level = DeprecationLevel.WARNING)
    fun setControlUiEnabled(enabled: Boolean) {
        ui?.controls?.setVisible(enabled)
        mControlsEnabled = enabled
    }

    private fun onAudioFocusChanged(focusChange: Int) {
        when (focusChange) {
            AudioManager.AUDIOFOCUS_LOSS -> {
                // Remembers whether playback was running so that regaining focus resumes only what
                // focus loss paused.
                pausedByAudioFocus = this.isPlaying()
                pausePlayingIfNotCast()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                pausedByAudioFocus = this.isPlaying()
                pausePlayingIfNotCast()
            }
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                // Keeps the current video volume so AUDIOFOCUS_GAIN can restore it after ducking
                // to 0.2.
                mVolumeToSet = mVideoPlayer?.volume ?: 1.0f
                mVideoPlayer?.volume = 0.2f
                mAdvertPlayer?.volume = 0.2f
            }
            AudioManager.AUDIOFOCUS_GAIN -> {
                // Both players get the stored volume. If no duck happened before, that is the
                // default 1.0 or the last saved value.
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
        responsivityManager.setExternalConfig(config)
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
        ui?.apply {
            // All four video and advert views are scaled together, whether or not they are
            // currently shown.
            val activeViewsList = listOf(videoView, videoView2, advertView, advertView2)

            activeViewsList
                .map {
                    val scaleX = PropertyValuesHolder.ofFloat("scaleX", zoomLevel)
                    val scaleY = PropertyValuesHolder.ofFloat("scaleY", zoomLevel)
                    // Only the end value is given, so each view animates from its current scale to
                    // zoomLevel over the given duration.
                    ObjectAnimator.ofPropertyValuesHolder(it, scaleX, scaleY).apply {
                        this.duration = duration
                    }
                }
                .forEach(ObjectAnimator::start)
        }
    }

    fun makeAspect16To9() {
        val windowManager = this.getActivity()?.windowManager
        val displayMetrics = DisplayMetrics()
        windowManager?.defaultDisplay?.getMetrics(displayMetrics)

        val w = displayMetrics.widthPixels

        // Height for a 16:9 frame at full display width, e.g. 1080 / 16 * 9 = 607.5, rounded to
        // 608. With no window manager the metrics stay at 0, giving height 0.
        val correctH = (w / 16f * 9f).roundToInt()
        setHeightParam(correctH)
    }

    fun setTransferUiEnabled(enabled: Boolean) {
        // The field is stored inverted, so enabling the transfer UI clears transferDisabled.
        transferDisabled = !enabled
    }

    internal fun onConnectionLost() {
    }

    private inner class SettingsListener : IQualitySettingsListener, ISubtitleSettingsListener {
        override fun onVideoQualityChanged(newQuality: QualityType) {
            setQuality(newQuality)
            ui?.controls?.ui?.mainSettings?.setQuality(getCurrentConfig().maxCurrentQuality.pString)
        }

        override fun onQualitySettingsClosed() {
            // Closing quality settings re-runs the bandwidth check before the label is refreshed
            // from the current config.
            checkBandwidthLimit()
            ui?.controls?.onSettingsOverlayToggled(false)
            mInternalListener.onQualitySettingsToggled(false)
            ui?.controls?.ui?.mainSettings?.setQuality(getCurrentConfig().maxCurrentQuality.pString)
        }

        override fun onSubtitlesToggled(enabled: Boolean) {
            toggleSubtitles(enabled)
            // A null subtitle flag is shown as off.
            ui?.controls?.ui?.mainSettings?.setSubtitle(if (getCurrentConfig().isSubtitlesEnabled == true) context.getString(R.string.lib_player_on) else context.getString(R.string.lib_player_off))
        }

        override fun onSubtitleSettingsClosed() {
            ui?.controls?.onSettingsOverlayToggled(false)
            mInternalListener.onSubSettingsToggled(false)
            ui?.controls?.ui?.mainSettings?.setSubtitle(if (getCurrentConfig().isSubtitlesEnabled == true) context.getString(R.string.lib_player_on) else context.getString(R.string.lib_player_off))
        }
    }

    private inner class ConnectivityReceiver : BroadcastReceiver() {
        /**
         * Starts as connected, so only a change to or from connected fires a callback, and the
         * first one can only be a loss.
         */
        private var mIsConnected = true
        /**
         * Seeded at construction, so onConnectionTypeChanged fires only on a real switch between
         * mobile and other networks.
         */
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

    private inner class HeadsetReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // AudioManager sends ACTION_AUDIO_BECOMING_NOISY when audio output is about to move to
            // the speaker, for example when headphones are unplugged. Playback is paused then
            // unless casting.
            if (intent.action != null && intent.action == AudioManager.ACTION_AUDIO_BECOMING_NOISY) {
                pausePlayingIfNotCast()
            }
        }
    }

    companion object {
        /**
         * Companion fields are shared by every PlayerView in the process.
         */
        var isPremium: Boolean = false
        var sid: String? = null
        var said: String? = null
        var rusId: Long? = null
        var euconsentv2: String? = null
        fun stopCast(context: Context) {
            // CastContext is used on the main thread, so the call is posted to the main looper and
            // may run after this returns.
            Handler(Looper.getMainLooper()).post {
                // Passing true also stops playback on the receiver.
                CastContext.getSharedInstance(context).sessionManager?.endCurrentSession(true)
            }
        }
    }
}
