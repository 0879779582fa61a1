/*
 * Notifies the listener once per decoded output buffer, even though the renderer may be asked to
 * process the same buffer several times while the sink cannot yet take it.
 */
package cz.obrirel.lib_player.core.renderer

import android.content.Context
import android.os.Handler
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.audio.AudioRendererEventListener
import com.google.android.exoplayer2.audio.AudioSink
import com.google.android.exoplayer2.audio.MediaCodecAudioRenderer
import com.google.android.exoplayer2.mediacodec.MediaCodecAdapter
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector
import java.nio.ByteBuffer

/**
 * The audio renderer of the player: ExoPlayer's MediaCodec renderer that also hands each decoded
 * output buffer, read-only, to [bufferListener] before it goes to the audio sink.
 */
class PlayerAudioRenderer(
    private val bufferListener: IAudioBuffer?,
    context: Context,
    mediaCodecSelector: MediaCodecSelector,
    enableDecoderFallback: Boolean,
    eventHandler: Handler?,
    eventListener: AudioRendererEventListener?,
    audioSink: AudioSink
) : MediaCodecAudioRenderer(context, mediaCodecSelector, enableDecoderFallback, eventHandler, eventListener, audioSink) {

    /**
     * Index and presentation time of the last buffer passed to the superclass that it did not
     * finish; reset to unset once a buffer is handled.
     */
    private var pendingBufferIndex = C.INDEX_UNSET
    private var pendingBufferTimeUs = C.TIME_UNSET

    override fun processOutputBuffer(
        positionUs: Long, elapsedRealtimeUs: Long, codec: MediaCodecAdapter?, buffer: ByteBuffer?,
        bufferIndex: Int, bufferFlags: Int, sampleCount: Int, bufferPresentationTimeUs: Long,
        isDecodeOnlyBuffer: Boolean, isLastBuffer: Boolean, format: Format
    ): Boolean {
        // A repeat call carries the same index and time, so the listener is skipped. For example,
        // index 3 at 40000 us that returned false is not reported again on the retry. Decode-only
        // buffers are never reported.
        if (bufferListener != null && buffer != null && !isDecodeOnlyBuffer &&
            (bufferIndex != pendingBufferIndex || bufferPresentationTimeUs != pendingBufferTimeUs)
        ) {
            // A read-only view shares the bytes but has its own position, so the listener can
            // neither alter the audio nor move the position the superclass reads from.
            bufferListener.onBufferProcess(buffer.asReadOnlyBuffer())
        }
        pendingBufferIndex = bufferIndex
        pendingBufferTimeUs = bufferPresentationTimeUs
        val processed = super.processOutputBuffer(
            positionUs, elapsedRealtimeUs, codec, buffer, bufferIndex, bufferFlags, sampleCount,
            bufferPresentationTimeUs, isDecodeOnlyBuffer, isLastBuffer, format
        )
        // Once a buffer is handled, the next one counts as new even if it reuses the same index.
        if (processed) {
            pendingBufferIndex = C.INDEX_UNSET
            pendingBufferTimeUs = C.TIME_UNSET
        }
        return processed
    }
}
