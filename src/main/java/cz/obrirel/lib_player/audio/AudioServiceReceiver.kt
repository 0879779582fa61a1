/*
 * Broadcast receiver that keeps only a weak reference to an IPlayerEvents listener and passes
 * every intent it receives to passEventToListener.
 */
package cz.obrirel.lib_player.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import cz.obrirel.lib_player.IPlayerEvents

import java.lang.ref.WeakReference

class AudioServiceReceiver(listener: IPlayerEvents) :
    BroadcastReceiver() {
    val listRef = WeakReference<IPlayerEvents>(listener)

    override fun onReceive(context: Context, intent: Intent) {
        passEventToListener(intent)
    }

    fun passEventToListener(intent: Intent) {}
}
