package com.stream.cz.app

import android.app.Application
import android.app.Instrumentation
import android.content.ContentProvider
import android.content.pm.PackageManager
import android.graphics.Rect
import android.media.AudioFormat
import android.media.AudioTrack
import android.media.MediaCrypto
import android.media.MediaFormat
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.os.SystemClock
import android.provider.Settings
import android.util.Log
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.stream.cz.app.repository.api.ApiRepository
import com.stream.cz.app.repository.db.DbRepository
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.view.manager.AuthDialogManager
import com.stream.cz.app.view.manager.AuthManager
import com.stream.cz.app.view.manager.DownloadManager
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznAuthorizationInfo
import cz.obrirel.auth.dimodule.ApplicationComponents
import cz.obrirel.stats.SznStats
import java.nio.ByteBuffer
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowInstrumentation
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowSurfaceView

/**
 * Starts the application as a device does, which Robolectric leaves out (robolectric.properties names this
 * shadow): the device has an ANDROID_ID; the system starts the content providers of the manifest before
 * Application.onCreate (FirebaseInitProvider sets up Firebase there, which StreamApplication then uses); and
 * the process has a last handler of uncaught exceptions, which Crashlytics hands on to (without one it ends
 * the JVM). Here that handler prints the crash, so a test sees it in its output and goes on. Each start is a new
 * process, so the process-wide singletons bound to the previous test's application (the stats library's core, the
 * sign-in library's account managers and databases, the app's AuthManager, content client, Room database, download
 * manager and sign-in state) start afresh.
 * A phone also has what Robolectric lacks: storage that StatFs reports (32 GB, 8 GB of it free), an active Wi-Fi
 * network, the picture-in-picture feature and an AAC decoder ([SilentAacDecoder]).
 */
@Implements(Instrumentation::class)
class ShadowSystemStart : ShadowInstrumentation() {

    @Implementation
    protected fun callApplicationOnCreate(app: Application) {
        SznStats::class.java.getDeclaredField("sznStats").apply { isAccessible = true }.set(null, null)
        for ((owner, name) in listOf(SznAccountManager::class.java to "sInstances", ApplicationComponents::class.java to "sAccountDatabase")) {
            (owner.getDeclaredField(name).apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        }
        SznAuthorizationInfo::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
        AuthManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        for (single in listOf(ApiRepository::class.java, DbRepository::class.java, DownloadManager::class.java)) {
            single.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        }
        AuthDialogManager::class.java.getDeclaredField("dialogVisible").apply { isAccessible = true }.set(null, false)
        AuthUtil.consented = false
        AuthUtil.followUpEpisodeId = null
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "0123456789abcdef")
        for (volume in listOf(Environment.getDataDirectory()) + app.getExternalFilesDirs(null).filterNotNull()) {
            ShadowStatFs.registerStats(volume, 8 shl 20, 2 shl 20, 2 shl 20) // blocks of 4 KiB
        }
        @Suppress("DEPRECATION")
        shadowOf(app.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true)
        @Suppress("DEPRECATION")
        app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_PROVIDERS).providers?.forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        val aac = MediaFormat().apply { setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC) }
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(SilentAacDecoder.NAME)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setMediaFormat(aac).build())
            .build())
        ShadowMediaCodec.addDecoder(SilentAacDecoder.NAME, ShadowMediaCodec.CodecConfig(8192, 16384, SilentAacDecoder()))
        // A device's Spinner tells its listener of a selection only when it changes (Robolectric's, by default, on every setSelection).
        System.setProperty("robolectric.useRealSpinnerSelection", "true")
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            System.err.println("FATAL EXCEPTION in " + thread.name + ": " + Log.getStackTraceString(e))
        }
        app.onCreate()
    }
}

/**
 * A device's SurfaceView always has a Surface, valid only while it is created; Robolectric's holder has none
 * (null), which the player's VideoSurfaceView.isAvailable doesn't expect, nor a frame, which ExoPlayer reads. Here
 * the holder hands out a Surface that is never valid and an empty frame, as on a device before the surface is created.
 */
@Implements(SurfaceView::class)
class ShadowDeviceSurfaceView : ShadowSurfaceView() {
    private val holder = object : FakeSurfaceHolder() {
        private val surface = Surface()
        override fun getSurface() = surface
        override fun getSurfaceFrame() = Rect()
    }

    @Implementation
    override fun getHolder(): SurfaceHolder = holder
}

/**
 * Stand-in of a phone's AAC decoder for the stand-ins' media, whose one track is silent: each frame decodes to its
 * 1024 samples of 16-bit PCM silence in every channel configured.
 */
class SilentAacDecoder : ShadowMediaCodec.CodecConfig.Codec {
    private var channels = 2

    override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
        channels = format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)
    }

    override fun process(input: ByteBuffer, output: ByteBuffer) {
        input.position(input.limit())
        if (input.limit() > 0) output.put(ByteArray(1024 * 2 * channels))
    }

    companion object {
        const val NAME = "c2.android.aac.decoder"
    }
}

/**
 * A device's AudioTrack plays in real time from a buffer of bounded size. Robolectric's takes every write and counts
 * it as played at once, so a player hands it all it has loaded, then waits for more with the clock stopped. Here the
 * head advances with the clock while playing, up to what was written, and a write takes what fits the buffer.
 */
@Implements(AudioTrack::class)
class ShadowDeviceAudioTrack : ShadowAudioTrack() {
    @RealObject
    private lateinit var track: AudioTrack
    private var written = 0L
    private var played = 0L
    private var playingSince = -1L

    private fun head(): Long {
        if (playingSince < 0) return played
        val now = SystemClock.elapsedRealtime()
        val frames = played + (now - playingSince) * track.sampleRate / 1000
        if (frames < written) return frames
        played = written
        playingSince = now
        return played
    }

    @Implementation
    override fun play() {
        super.play()
        if (playingSince < 0) playingSince = SystemClock.elapsedRealtime()
    }

    @Implementation
    protected fun pause() {
        played = head()
        playingSince = -1
        Shadow.directlyOn<Any, AudioTrack>(track, AudioTrack::class.java, "pause")
    }

    @Implementation
    override fun getPlaybackHeadPosition(): Int = head().toInt()

    @Implementation
    override fun native_write_native_bytes(buffer: ByteBuffer, position: Int, sizeInBytes: Int, format: Int, isBlocking: Boolean): Int {
        val frameSize = track.channelCount * when (track.audioFormat) {
            AudioFormat.ENCODING_PCM_8BIT -> 1
            AudioFormat.ENCODING_PCM_24BIT_PACKED -> 3
            AudioFormat.ENCODING_PCM_FLOAT, AudioFormat.ENCODING_PCM_32BIT -> 4
            else -> 2
        }
        val room = (track.bufferSizeInFrames - (written - head())) * frameSize
        val taken = super.native_write_native_bytes(buffer, position, minOf(sizeInBytes.toLong(), room).toInt(), format, isBlocking)
        if (taken > 0) written += taken / frameSize
        return taken
    }
}
