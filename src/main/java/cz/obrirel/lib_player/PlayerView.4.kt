package cz.obrirel.lib_player

import android.app.UiModeManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.media.AudioManager
import android.os.Handler
import android.support.v4.media.session.MediaSessionCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleObserver
import com.getkeepsafe.relinker.ReLinker
import com.google.android.exoplayer2.text.TextOutput

import cz.obrirel.kommons.kexts.setVisible
import cz.obrirel.lib_player.advert.AdvertManager
import cz.obrirel.lib_player.audio.AudioServiceReceiver
import cz.obrirel.lib_player.castv3.CastDisabledProvider
import cz.obrirel.lib_player.castv3.ICastListener
import cz.obrirel.lib_player.castv3.ICastProvider
import cz.obrirel.lib_player.core.InternalPlayerListenerImpl
import cz.obrirel.lib_player.core.PlayerCore
import cz.obrirel.lib_player.core.SurfaceListener
import cz.obrirel.lib_player.core.SurfaceManager
import cz.obrirel.lib_player.core.renderer.IAudioBuffer
import cz.obrirel.lib_player.databinding.PlayerBinding
import cz.obrirel.lib_player.inject.InjectionManager
import cz.obrirel.lib_player.preferences.SettingsMainView
import cz.obrirel.lib_player.ui.AnimationHelper
import cz.obrirel.lib_player.vast.NUtils

class PlayerView : RelativeLayout,
    TextOutput,
    LifecycleObserver,
    ICastListener {

    var ui: PlayerBinding? = null
        private set

    private val playerCore = PlayerCore(this)
    @JvmField
    val mInternalListener: InternalPlayerListenerImpl

    private var audioServiceReceiver: BroadcastReceiver? = null
    var mMediaSessionEnable = false
    var mMediaSession: MediaSessionCompat? = null


    var mAccentColor = 0

    private var mPlayerReleasedOnResume: Boolean = false
    private var mShouldAutoPlay = false
    internal var mPortraitEnabled: Boolean = false

    var showPremiumPurchaseBanner: Boolean = false

    private var mReleaseHandler: Handler? = null

    // Releases the player and remembers that it has to be restored on resume
    private val mReleaseAction = Runnable {
        // Release runs first, then the flag records that the player must be rebuilt on resume.
        release()
        mPlayerReleasedOnResume = true
    }


    private var mInjectionManager: InjectionManager? = null

    var mKeepScreenOnPlay: Boolean = true

    private var mUseTextureView: Boolean = false

    internal var mControlsEnabled: Boolean = true

    private var mCastEnabled: Boolean = true

    var mCastManager: ICastProvider = CastDisabledProvider()

    private var mInjectHandle: Boolean = false

    var externalBufferListener: IAudioBuffer? = null
    var realVideoWidth: Int = 0
    var realVideoHeight: Int = 0

    var internalbufferListener: IAudioBuffer

    var eligibleIdToPlay: String? = null
    var lifecycleLock = false

    /**
     * Size events that arrive before mInjectionManager is created are dropped by the safe call.
     */
    private val surfaceSizeListener = SurfaceListener { width, height -> mInjectionManager?.setVideoDimens(width, height) }

    @JvmField
    var mSurfaceView: SurfaceManager.ISurface? = null

    @JvmField
    var mAdvertSurfaceView: SurfaceManager.ISurface? = null

    private var mAdvertManager: AdvertManager? = null

    private val mSettingsListener = SettingsListener()

    private var mConnectivityReceiver: BroadcastReceiver? = null
    private var mHeadsetReceiver: HeadsetReceiver? = null

    /**
     * Delegates to the one-argument constructor first, then overwrites its defaults with these
     * arguments; init gets null attrs, so no XML attribute can override them.
     */
    constructor(context: Context, resize: Boolean, mAccentColor: Int, castEnabled: Boolean = true, keepScreenOnPlay:Boolean = true, mediaSessionEnable: Boolean = true) : this(context) {
        mCastEnabled = castEnabled
        mUseTextureView = resize
        this.mAccentColor = mAccentColor
        mKeepScreenOnPlay = keepScreenOnPlay
        mMediaSessionEnable = mediaSessionEnable
        init(context, null)
    }

    internal fun init(context: Context, attrs: AttributeSet? = null) {
        // JavaCPP native memory limits
        System.setProperty("org.bytedeco.javacpp.maxphysicalbytes", "0")
        // Set at the top of init so both properties are in place before the native library is
        // loaded further down.
        System.setProperty("org.bytedeco.javacpp.maxbytes", "0")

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


        mReleaseHandler = Handler()
        mConnectivityReceiver = ConnectivityReceiver()
        mHeadsetReceiver = HeadsetReceiver()

        (parent as? ViewGroup)?.let {
            // The parent is given the current frame as its background before this view is removed,
            // so the parent keeps showing the last picture.
            it.background = BitmapDrawable(resources, currentFrame)
            it.removeView(this)
        }

        // Built from mInternalListener, which is already assigned by the time init runs.
        audioServiceReceiver = AudioServiceReceiver(mInternalListener)

        try {
            // inflate layout
            ui =
                DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.player, this, true)
        } catch (e: Exception) {
            // If inflation fails, init stops here: ui stays null, the native library is not loaded
            // and no surfaces, advert manager or injection manager are created. Later code reaches
            // ui only through safe calls.
            return
        }


        ui?.errLayout?.retry!!.setTextColor(mAccentColor)
        ui?.debugContainer?.setVisible(false)

        ReLinker.loadLibrary(context, "vastAndroid")
        NUtils.registerUtilsByEnv()

        mShouldAutoPlay = true

        playerCore.initializeExoIfNeeded()

        // Back from quality or subtitle settings returns to the main settings panel and rotates
        // the settings button with false. Closing the main panel rotates it with true.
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
            setOnClickListener(object : SettingsMainView.OnClickListener {
                override fun onCloseClick() {
                    ui?.controls?.ui?.mainSettings?.setVisible(false)
                    AnimationHelper.rotate(ui?.controls?.ui?.btnSettings, true)
                }

                override fun onQualityClick() {
                    ui?.controls?.ui?.mainSettings?.setVisible(false)
                    ui?.controls?.ui?.qualitySettings?.setVisible(true)
                }

                override fun onSubtitleClick() {
                    ui?.controls?.ui?.mainSettings?.setVisible(false)
                    ui?.controls?.ui?.subtitleSettings?.setVisible(true)
                    // The subtitle panel is synced with currentConfig each time it is opened, so
                    // it never shows a stale toggle.
                    ui?.controls?.ui?.subtitleSettings?.setSubtitlesActive(currentConfig.isSubtitlesEnabled)
                }
            })
        }

        ui?.controls?.setPlayerView(this)
        ui?.transfer?.setPlayerView(this)

        // The resizable flag picks between two layout views, and whichever is chosen must
        // implement ISurface for the cast to hold. The advert surface below follows the same flag.
        mSurfaceView = (if (mUseTextureView) ui?.videoView else ui?.videoView2) as SurfaceManager.ISurface?

        mSurfaceView?.setListener(surfaceSizeListener)

        mAdvertSurfaceView = (if (mUseTextureView) ui?.advertView else ui?.advertView2) as SurfaceManager.ISurface?

        mAdvertManager = AdvertManager(this, playerCore.mSourceBuilder)

        initCastv3()

        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager
        if (uiModeManager != null) {
            // On a TV the subtitle view is moved out of the controls into a placeholder, so
            // subtitles stay visible while the controls are hidden.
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
            it.toggleSubtitlesView(currentConfig.isSubtitlesEnabled)
        }
        // Created last, so mInjectionManager is null while init runs, and surface size updates
        // have no effect until this point.
        mInjectionManager = InjectionManager(this, ui?.injectContainer)
        mInjectionManager?.isHandleClickInternal = mInjectHandle
    }

    private inner class HeadsetReceiver : BroadcastReceiver() {

        override fun onReceive(context: Context, intent: Intent) {
            intent.action?.let {
                // This broadcast arrives when audio is about to move from headphones to the
                // speaker, so playback is paused before sound leaks out.
                if (it == AudioManager.ACTION_AUDIO_BECOMING_NOISY)
                    pausePlayingIfNotCast()
            }
        }
    }
}
