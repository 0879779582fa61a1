package cz.obrirel.lib_player.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cz.obrirel.lib_player.model.PlayerMedia

/**
 * Listens to media download actions triggered by user
 *
 */
class DownloadReceiver : BroadcastReceiver() {

    object IntentUtil {

        fun create(action : String, media: PlayerMedia, appContext: Context): Intent {
            return Intent(appContext, DownloadReceiver::class.java).also {
                it.putExtra("media", media)
                it.putExtra("action", action)
            }
        }

        fun getAction(intent: Intent) : String = intent.getStringExtra("action") ?: ""

        fun getMedia(intent: Intent) : PlayerMedia? = intent.getParcelableExtra("media")
    }

    override fun onReceive(context: Context, intent: Intent) {

        val action = IntentUtil.getAction(intent)
        // Intents without media are dropped. A missing action becomes "" and matches no branch
        // below.
        val media = IntentUtil.getMedia(intent) ?: return

        // A repeated resume for the same media is ignored until another action or media arrives;
        // other actions always run. lastAction lives in the companion, so it is shared by all
        // receivers and resets with the process.
        if (lastAction == action + media.uniqueId && action == ACTION_RESUME) return
        lastAction = action + media.uniqueId

        val downloader = Downloader.getInstance(context)

        when(action) {
            ACTION_CANCEL -> {

                // cancellation -> remove notification builder and delete

                DownloadNotifications.removeBuilder(media)
                downloader.cancelAndDelete(media)
            }
            ACTION_RESUME -> {

                // resume -> revert to default state so that we can call Download again

                media.downloadOptions.downstate = DownloadState.DEFAULT
                downloader.download(media)
            }
            ACTION_PAUSE -> {

                // pause -> pause the download

                downloader.pause(media)
            }
            ACTION_SETTINGS -> {

                // action settings -> trigger Intent to open the settings page of app

                val settingsIntent = media.downloadOptions.settingsIntent
                settingsIntent?.also {
                    // Required because the Context here belongs to a receiver, not an Activity.
                    // SINGLE_TOP reuses an instance already on top.
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    context.startActivity(it)
                }
            }
        }

    }

    companion object {

        const val ACTION_SETTINGS = "settings"
        const val ACTION_CANCEL = "cancel"
        const val ACTION_PAUSE = "pause"
        const val ACTION_RESUME = "resume"
        const val ACTION_IDLE = "idle"

        /*
        Tracking of last action to prevent action spam
         */
        var lastAction = ACTION_IDLE
    }
}
