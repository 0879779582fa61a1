/*
 * Shows one ongoing download notification per media item, reflecting its state, progress and size,
 * with buttons that broadcast settings, pause, resume or cancel commands. update is the entry
 * point: it ensures the channel exists, picks texts for the state, fills a
 * NotificationCompat.Builder and posts it tagged with the media's uniqueId. Builders are cached in
 * a companion map keyed by uniqueId and reused across calls. Anything an update does not
 * overwrite, such as the small or large icon, therefore carries over. removeBuilder drops a cached
 * builder so the next update for that media starts fresh.
 */
package cz.obrirel.lib_player.download

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import cz.obrirel.lib_player.R
import cz.obrirel.lib_player.model.PlayerMedia
import java.util.Random
import kotlin.jvm.JvmStatic

class DownloadNotifications {

    companion object {
        //notification channel for android 8+
        private const val DOWNLOAD_CHANNEL_ID = "channel_video_download"
        /**
         * Entries stay until removeBuilder removes them, so each uniqueId keeps one builder for as
         * long as the companion lives.
         */
        private val builders: MutableMap<String, NotificationCompat.Builder> = HashMap()

        @JvmStatic
        private fun createChannelsIfNeeded(context: Context) {
            val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val channels: MutableList<NotificationChannel> = ArrayList()
            // The channel is created only when the system lacks it, so every update after the
            // first only does a lookup.
            if (notificationManager.getNotificationChannel(DOWNLOAD_CHANNEL_ID) == null) {
                // Low importance with no lights, vibration or badge keeps frequent progress
                // updates quiet. Public visibility shows the full content on the lock screen.
                val channel = NotificationChannel(DOWNLOAD_CHANNEL_ID, context.getString(R.string.cz_obrirel_lib_player_download_channel_name), NotificationManager.IMPORTANCE_LOW)
                channel.enableLights(false)
                channel.enableVibration(false)
                channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                channel.setShowBadge(false)
                channels.add(channel)
            }
            if (channels.isNotEmpty()) {
                notificationManager.createNotificationChannels(channels)
            }
        }

        fun update(media: PlayerMedia, context: Context) {
            createChannelsIfNeeded(context)
            val downstate = media.downloadOptions.downstate

            // Cancelling and finished downloads are not posted here, so any existing notification
            // for them is left as it is.
            if ((downstate === DownloadState.PAUSING_CANCEL) || downstate === DownloadState.DOWNLOADED) {
                return
            }

            val mNotifyMgr = NotificationManagerCompat.from(context)
            var builder: NotificationCompat.Builder? = builders[media.uniqueId]
            if (builder == null) {
                builder = NotificationCompat.Builder(context, DOWNLOAD_CHANNEL_ID)
                builders[media.uniqueId] = builder
            }

            val title: String?
            val subtitle: String?

            if (downstate === DownloadState.PAUSED_IO_ERROR) {
                title = context.getString(R.string.cz_obrirel_lib_player_download_error_title)
                subtitle = context.getString(R.string.cz_obrirel_lib_player_download_error_subtitle)
            } else if (downstate === DownloadState.PAUSED_NO_NET) {
                title = context.getString(R.string.cz_obrirel_lib_player_download_no_connection_title)
                subtitle = context.getString(R.string.cz_obrirel_lib_player_download_no_connection_subtitle)
            } else if (downstate === DownloadState.PAUSED_NO_WIFI) {
                title = context.getString(R.string.cz_obrirel_lib_player_download_no_wifi_title)
                subtitle = context.getString(R.string.cz_obrirel_lib_player_download_no_wifi_subtitle)
            } else if (downstate === DownloadState.PAUSED_NO_SPACE) {
                title = context.getString(R.string.cz_obrirel_lib_player_download_over_limit_title)
                subtitle = context.getString(R.string.cz_obrirel_lib_player_download_over_limit_subtitle)

                // A Toast needs a thread with a Looper, so it is posted to the main thread. It
                // fires again on every update made while the state is PAUSED_NO_SPACE.
                Handler(Looper.getMainLooper()).post { showOverLimitToast(context) }
            } else {
                // Every other state, DOWNLOADING included, shows the media's own title and
                // subtitle.
                title = media.title
                subtitle = media.subtitle
            }

            builder!!.setContentTitle(title)
            builder.setContentText(subtitle)

            val downloadOptions = media.downloadOptions
            // Percentage from the byte counts: 250 of 1000 gives 25. With a zero total and nothing
            // downloaded, the division is NaN, which rounds to 0.
            val progress = Math.round(100f * downloadOptions.downloaded / downloadOptions.downloadTotal)
            if (downloadOptions.sizeOnDisc != 0L) {
                // Size in decimal megabytes, rounded: 2,600,000 bytes gives 3. Without a known
                // size, the info text is not set, and any earlier text on a reused builder stays.
                val size = Math.round(downloadOptions.sizeOnDisc / 1000000.0)
                val progressText = String.format(context.getString(R.string.cz_obrirel_lib_player_downloaded_percent), progress, size)
                builder.setContentInfo(progressText)
            }
            builder.setProgress(100, progress, false)

            // Only downloading and pausing or paused states set the small icon; other states keep
            // whatever icon a reused builder already had.
            if (downstate === DownloadState.DOWNLOADING) {
                builder.setSmallIcon(android.R.drawable.stat_sys_download)
            } else if (downstate.isPausing || downstate.isPaused) {
                builder.setSmallIcon(android.R.drawable.stat_sys_download_done)
            }
            //if app doesn't provide custom bitmap keep current
            val notificationImage = media.downloadOptions.notificationImage
            if (notificationImage != null) {
                builder.setLargeIcon(notificationImage)
            }

            builder.color = media.downloadOptions.notificationColor

            // Ongoing stops the user from swiping the notification away, and no timestamp is
            // shown.
            builder.setOngoing(true)
            builder.setShowWhen(false)
            setActions(media, builder, context)

            try {
                // Tag uniqueId with id 0 identifies the notification, so each media gets its own
                // entry and each update replaces it. Failures from build or notify are only
                // printed.
                mNotifyMgr.notify(media.uniqueId, 0, builder.build())
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        private fun showOverLimitToast(context: Context) {
            Toast.makeText(context, R.string.cz_obrirel_lib_player_download_over_limit_title, Toast.LENGTH_LONG).show()
        }

        /**
         * Rebuilds the buttons in a fixed order: settings, pause, resume, then cancel, which is
         * always added. Clearing first matters because the builder is reused; otherwise each
         * update would append another copy of every button.
         */
        private fun setActions(media: PlayerMedia, builder: NotificationCompat.Builder, context: Context) {
            val random = Random()
            val downloadOptions = media.downloadOptions
            val downstate = downloadOptions.downstate
            //clear previous actions
            builder.mActions.clear()

            var intent: Intent
            var action: PendingIntent

            // Settings needs both an app-supplied settings intent and a PAUSED_NO_WIFI or
            // PAUSED_NO_SPACE state.
            if (downloadOptions.settingsIntent != null && (downstate === DownloadState.PAUSED_NO_WIFI || downstate === DownloadState.PAUSED_NO_SPACE)) {
                intent = DownloadReceiver.IntentUtil.create("settings", media, context)
                // A random request code keeps each PendingIntent separate even if the created
                // intents differ only in extras, which PendingIntent matching ignores.
                // FLAG_IMMUTABLE prevents the intent from being changed when it is sent.
                action = PendingIntent.getBroadcast(context, random.nextInt(), intent, PendingIntent.FLAG_IMMUTABLE)
                builder.addAction(0, context.getString(R.string.cz_obrirel_lib_player_settings), action)
            }

            // Pause appears only while downloading and only when the options allow it.
            if (downloadOptions.allowPause && downstate === DownloadState.DOWNLOADING) {
                intent = DownloadReceiver.IntentUtil.create("pause", media, context)
                action = PendingIntent.getBroadcast(context, random.nextInt(), intent, PendingIntent.FLAG_IMMUTABLE)
                builder.addAction(0, context.getString(R.string.cz_obrirel_lib_player_pause), action)
            }

            if (downstate.isPausing || downstate.isPaused) {
                intent = DownloadReceiver.IntentUtil.create("resume", media, context)
                action = PendingIntent.getBroadcast(context, random.nextInt(), intent, PendingIntent.FLAG_IMMUTABLE)
                builder.addAction(0, context.getString(R.string.cz_obrirel_lib_player_resume), action)
            }

            intent = DownloadReceiver.IntentUtil.create("cancel", media, context)
            action = PendingIntent.getBroadcast(context, random.nextInt(), intent, PendingIntent.FLAG_IMMUTABLE)
            builder.addAction(0, context.getString(R.string.cz_obrirel_lib_player_cancel), action)
        }

        // Internal methods
        internal fun removeBuilder(media: PlayerMedia) {
            // After removal, the next update for this uniqueId creates a new builder, so no icons,
            // info text or other fields carry over.
            if (builders.containsKey(media.uniqueId)) {
                builders.remove(media.uniqueId)
            }
        }
    }
}
