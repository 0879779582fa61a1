/*
 * Extends DefaultRenderersFactory so the player gets its own audio renderer, optional
 * decoder-extension renderers, and single standard text, metadata and camera-motion renderers. The
 * base factory calls these build methods, and each appends to the shared out list. The
 * bufferListener, which may be null, is only held so it can be handed to every
 * PlayerAudioRenderer. Extension renderers are found by class name at runtime, so which ones
 * appear depends on the libraries packaged with the app.
 */
package cz.obrirel.lib_player.core.renderer

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Renderer
import com.google.android.exoplayer2.audio.AudioCapabilities
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.metadata.MetadataRenderer
import com.google.android.exoplayer2.text.TextOutput
import com.google.android.exoplayer2.text.TextRenderer
import com.google.android.exoplayer2.video.spherical.CameraMotionRenderer
import cz.obrirel.lib_player.utils.PlayerUtils

/**
 *
 * Factory responsible for adding audio, video, subtitle renderes, and various sinks and processors
 *
 *
 * @see DefaultRenderersFactory
 *
 * @param bufferListener listener which controls I/O on audio buffer, passed
 * to [PlayerAudioRenderer]
 *
 */
class PlayerRenderersFactory(context: Context, private val bufferListener: IAudioBuffer?) :
    DefaultRenderersFactory(context) {

    /**
     * Always adds PlayerAudioRenderer first, then inserts extension renderers after or before it
     * depending on the mode. The player tries renderers in list order, so position decides which
     * one wins a format both support.
     */
    override fun buildAudioRenderers(context: Context, @ExtensionRendererMode extensionRendererMode: Int, mediaCodecSelector: MediaCodecSelector,
                                     enableDecoderFallback: Boolean, audioSink: AudioSink, eventHandler: Handler,
                                     eventListener: AudioRendererEventListener, out: ArrayList<Renderer>) {
        // The same audioSink object is passed to this renderer and to every extension renderer
        // below.
        out.add(PlayerAudioRenderer(bufferListener, context, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, audioSink))

        if (extensionRendererMode == EXTENSION_RENDERER_MODE_OFF) {
            return
        }

        // Inserting starts just past what is already in the list. For example, with MODE_ON and
        // only the custom renderer in out (size 1), Opus goes to slot 1, FLAC to 2 and FFmpeg to
        // 3.
        var extensionRendererIndex = out.size
        // Extensions go before the default audio renderer when they are preferred.
        if (extensionRendererMode == EXTENSION_RENDERER_MODE_PREFER) {
            // Stepping back one puts the first extension in the custom renderer's slot and pushes
            // that renderer behind. With size 1 this gives Opus 0, FLAC 1, FFmpeg 2 and the custom
            // renderer 3.
            extensionRendererIndex--
        }

        try {
            // Looked up reflectively so this code runs without the Opus library. The class must
            // have a public constructor taking exactly a Handler, a listener and an AudioSink.
            val clazz = Class.forName("com.google.android.exoplayer2.ext.opus.LibopusAudioRenderer")
            val constructor = clazz.getConstructor(
                    Handler::class.java,
                    AudioRendererEventListener::class.java,
                    AudioSink::class.java
            )
            val renderer = constructor.newInstance(
                eventHandler,
                eventListener,
                audioSink
            ) as Renderer

            // Post-increment places the next extension right after this one, which keeps Opus,
            // FLAC, FFmpeg in that order.
            out.add(extensionRendererIndex++, renderer)
        } catch (e: ClassNotFoundException) {
            // Expected if the app was built without the extension.
        } catch (e: Exception) {
            // The extension is present, but instantiation failed.
            throw RuntimeException("Error instantiating Opus extension", e)
        }

        try {
            // If the class exists but lacks this constructor, the NoSuchMethodException falls into
            // the generic catch and is rethrown, which aborts renderer building.
            val clazz = Class.forName("com.google.android.exoplayer2.ext.flac.LibflacAudioRenderer")
            val constructor = clazz.getConstructor(
                Handler::class.java,
                AudioRendererEventListener::class.java,
                AudioSink::class.java
            )
            val renderer = constructor.newInstance(
                eventHandler,
                eventListener,
                audioSink
            ) as Renderer

            out.add(extensionRendererIndex++, renderer)
        } catch (e: ClassNotFoundException) {
            // Expected if the app was built without the extension.
        } catch (e: Exception) {
            // The extension is present, but instantiation failed.
            throw RuntimeException("Error instantiating FLAC extension", e)
        }

        try {
            val clazz = Class.forName("com.google.android.exoplayer2.ext.ffmpeg.FfmpegAudioRenderer")
            val constructor = clazz.getConstructor(
                    Handler::class.java,
                    AudioRendererEventListener::class.java,
                    AudioSink::class.java
            )
            val renderer = constructor.newInstance(
                eventHandler,
                eventListener,
                audioSink
            ) as Renderer

            // FFmpeg is the last extension, so the index is not advanced.
            out.add(extensionRendererIndex, renderer)
        } catch (e: ClassNotFoundException) {
            // Expected if the app was built without the extension.
        } catch (e: Exception) {
            // The extension is present, but instantiation failed.
            throw RuntimeException("Error instantiating FFmpeg extension", e)
        }

    }

    /**
     * The extension mode is ignored here and in the metadata and camera-motion builders; each adds
     * one standard renderer.
     */
    override fun buildTextRenderers(context: Context, output: TextOutput, outputLooper: Looper, @ExtensionRendererMode extensionRendererMode: Int, out: ArrayList<Renderer>) {
        out.add(TextRenderer(output, outputLooper))
    }

    override fun buildMetadataRenderers(context: Context, output: MetadataOutput, outputLooper: Looper, @ExtensionRendererMode extensionRendererMode: Int, out: ArrayList<Renderer>) {
        out.add(MetadataRenderer(output, outputLooper))
    }

    override fun buildCameraMotionRenderers(context: Context, @ExtensionRendererMode extensionRendererMode: Int, out: ArrayList<Renderer>) {
        out.add(CameraMotionRenderer())
    }

    /**
     * The sink gets the context's audio capabilities and a DefaultAudioProcessorChain constructed
     * with no arguments. The offload flag is not passed directly; the value returned by
     * PlayerUtils.enableOffloadAudioSink for it is used instead.
     */
    override fun buildAudioSink(context: Context, enableFloatOutput: Boolean, enableAudioTrackPlaybackParams: Boolean,
                                enableOffload: Boolean): AudioSink {
        return DefaultAudioSink(
            AudioCapabilities.getCapabilities(context),
            DefaultAudioSink.DefaultAudioProcessorChain(),
            enableFloatOutput,
            enableAudioTrackPlaybackParams,
            PlayerUtils.enableOffloadAudioSink(enableOffload)
        )
    }

    // No miscellaneous renderers are added.
    override fun buildMiscellaneousRenderers(context: Context, eventHandler: Handler, @ExtensionRendererMode extensionRendererMode: Int, out: ArrayList<Renderer>) {
    }
}
