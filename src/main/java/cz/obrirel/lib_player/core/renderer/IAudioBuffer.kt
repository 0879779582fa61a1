package cz.obrirel.lib_player.core.renderer

import java.nio.ByteBuffer

/**
 * Receives audio buffers; passed through PlayerRenderersFactory to PlayerAudioRenderer.
 */
interface IAudioBuffer {
    /**
     *
     * Called during audio buffer processing
     *
     */
    fun onBufferProcess(buffer: ByteBuffer)
}
