/*
 * Turns a local broadcast back into a call on an IPlayerEvents listener. onReceive takes the
 * callback name from the "clb" extra and a map of arguments keyed by position from the "map"
 * extra. It then picks the matching method and casts each entry to that parameter's type. The
 * broadcast is dropped if the listener has been collected or the name is not one the when lists.
 */
package cz.obrirel.lib_player.audio

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import cz.obrirel.lib_player.IPlayerEvents
import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.lib_player.stats.StatParams

import java.lang.ref.WeakReference

/**
 * Receives broadcasts sent by the audio service and forwards them to the player events listener
 */
internal class ExternalListener(listener: IPlayerEvents) : BroadcastReceiver() {

    /**
     * Weak, so this receiver does not keep the listener alive; each broadcast checks it again.
     */
    val listRef: WeakReference<IPlayerEvents> = WeakReference(listener)
    override fun onReceive(context: Context?, intent: Intent?) {

        val methName = intent?.getStringExtra("clb") ?: return
        val list: IPlayerEvents = listRef.get() ?: return
        var paramMap: HashMap<Int, Any> = HashMap()
        // Keys are argument positions from 1 up, as InternalListener.fillIntent writes them. A
        // null argument is left out of the map, so its key is missing and a nullable cast reads it
        // back as null.
        paramMap = intent?.extras?.get("map") as HashMap<Int, Any>
        // Slot 0 is the receiver position in the sender's numbering; the branches below read only
        // keys 1 and up.
        paramMap[0] = list

        when(methName) {
            "onQualityChanged" -> {
                list.onQualityChanged(
                    paramMap[1] as QualityType
                )
            }
            "onVideoPartPlayed" -> {
                list.onVideoPartPlayed(
                    paramMap[1] as PlayerMedia?,
                    paramMap[2] as StatParams
                )
            }
            "onAudioNotificationAction" -> {
                list.onAudioNotificationAction(
                    paramMap[1] as AudioService.NotificationActionType
                )
            }
            "onVideoProgress" -> {
                list.onVideoProgress(
                    paramMap[1] as PlayerMedia?,
                    paramMap[2] as StatParams
                )
            }
            "onVideoStarted" -> {
                list.onVideoStarted(
                    paramMap[1] as PlayerMedia?,
                    paramMap[2] as StatParams
                )
            }
            "onVideoPlaybackStarted" -> {
                list.onVideoPlaybackStarted(
                    paramMap[1] as PlayerMedia?,
                    paramMap[2] as StatParams
                )
            }
            "onVideoPlaybackStopped" -> {
                list.onVideoPlaybackStopped(
                    paramMap[1] as PlayerMedia?,
                    paramMap[2] as StatParams
                )
            }
            "onVideoFinished" -> {
                list.onVideoFinished(
                    paramMap[1] as PlayerMedia?,
                    paramMap[2] as StatParams
                )
            }
            "onCastConnected" -> {
                list.onCastConnected()
            }
            "onAudioServiceDestroyed" -> {
                list.onAudioServiceDestroyed()
            }
            "onVideoSeek" -> {
                // Example: a seek from 1000 to 5000 arrives with key 2 = 1000L and key 3 = 5000L;
                // key 1 is missing if the media was null.
                list.onVideoSeek(
                    paramMap[1] as PlayerMedia?,
                    paramMap[2] as Long,
                    paramMap[3] as Long
                )
            }
            "onSleeperTick" -> {
                list.onSleeperTick(
                    paramMap[1] as Long
                )
            }
            "onMediaError" -> {
                // The status and text parameters are cast as non-null, so their keys 3 and 4 must
                // be present, while keys 1, 2 and 5 may be missing.
                list.onMediaError(
                    paramMap[1] as PlayerMedia?,
                    paramMap[2] as Advert?,
                    paramMap[3] as Int,
                    paramMap[4] as String,
                    paramMap[5] as Exception?
                )
            }
            "onMediaSet" -> {
                list.onMediaSet(
                    paramMap[1] as PlayerMedia?
                )
            }
        }
    }
}
