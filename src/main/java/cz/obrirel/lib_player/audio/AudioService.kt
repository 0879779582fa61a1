/*
 * Runs audio playback as a foreground service that owns one PlayerView and shows its state in a
 * notification. Start intents carry the media and the notification resources. onStart stores those
 * extras in fields, creates the player on the first audioIntentAction start, and handles every
 * other action (play, pause, seek, skip, stop) that the notification's PendingIntents send back
 * into the same method. Player events and the sleep timer call invalidateNotification, which
 * builds the notification on a worker thread and posts it only if no newer request or stop has
 * bumped notificationGeneration under notificationLock. The companion flag running is set by
 * onStartCommand and cleared by stop or onDestroy; it gates notification refreshes and remote-view
 * broadcasts, while a broadcast receiver lets the app swap in a custom layout at runtime.
 */
package cz.obrirel.lib_player.audio

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Binder
import android.os.CountDownTimer
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.media.app.NotificationCompat.MediaStyle
import com.bumptech.glide.Glide
import cz.obrirel.lib_player.IPlayerEvents
import cz.obrirel.lib_player.PlayerView
import cz.obrirel.lib_player.R
import cz.obrirel.lib_player.SimplePlayerListener
import cz.obrirel.lib_player.model.IPlayable
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.stats.PlayerStatConfig
import cz.obrirel.lib_player.stats.StatParams
import cz.obrirel.lib_player.utils.NetworkUtils
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutionException

class AudioService : Service() {

    /**
     * Returned from onBind; the binder holds this service only through a weak reference.
     */
    var mBinder: IBinder = LocalBinder(this)
    /**
     * The single player, created in onStart on the first audioIntentAction start and released and
     * set to null by stop and onDestroy, so every use goes through a null-safe call.
     */
    var mPlayer: PlayerView? = null
    /**
     * Resource ids for the notification icons: imageId is the built-in layout's image, actionId
     * and suspendId are the play and pause icons, and the rest are the media-style buttons.
     * onStart overwrites each one only when its extra is present, so each keeps its last value and
     * starts at 0.
     */
    var imageId: Int = 0
    var actionId: Int = 0
    var suspendId: Int = 0
    var rewindId: Int = 0
    var forwardId: Int = 0
    var nextId: Int = 0
    var prevousId: Int = 0
    /**
     * Milliseconds that ACTION_FWD and ACTION_REW add or subtract when no custom notification is
     * set; the full generateStartIntent passes 5000 by default.
     */
    var seekStep: Long = 0
    /**
     * When true, the primary notification button is stop instead of pause, and a playback-stopped
     * event stops the whole service instead of showing a paused notification.
     */
    var noPause: Boolean = false
    var listener: InternalListener = InternalListener(this)
    /**
     * Custom layout from the app, delivered by localBroadcastListener. In the non-media-style
     * notification it replaces the built-in RemoteViews, and for ACTION_REW and ACTION_FWD its
     * seek value replaces seekStep. Assigning it redraws the notification at once.
     */
    var customNoti: AudioNotificationRemoteViews? = null
        set(value) {
            field = value
            invalidateNotification()
        }
    /**
     * The running sleep timer, or null; startSleepTimer and stopSleepTimer cancel it before
     * replacing or clearing it, so at most one counts down.
     */
    var activeSleepCountdown: SleepTimerCountDown? = null
    /**
     * Small icon resource of the notification; it and notiContentIntent, the tap target, are kept
     * across starts like the ids above.
     */
    var notiDrawId: Int = 0
    var notiContentIntent: PendingIntent? = null
    /**
     * Chooses between the MediaStyle notification with five actions and the RemoteViews layout;
     * only the full generateStartIntent sets it, and always to true.
     */
    var useMediaStyleNotification: Boolean = false;
    /**
     * Lets ACTION_PLAY resume in media style without a network; stop resets it to false.
     */
    var offlinePlaybackAllowed: Boolean = false;
    /**
     * Session token attached to the MediaStyle; whether it is null also decides the last
     * PlayerView constructor argument when the player is first created.
     */
    var mediaSessionToken: MediaSessionCompat.Token? = null
    /**
     * Guards notificationGeneration together with the post or stopForeground call that depends on
     * it. Each invalidateNotification request and each stop increments the counter. A worker
     * thread posts its notification only if the value it took is still current, so a slow build
     * cannot overwrite a newer one or reappear after stop.
     */
    private val notificationLock = Any()
    private var notificationGeneration = 0L

    /* Keeps the notification in sync with the playback events of the player */
    private var notificationControlListener = object : SimplePlayerListener() {

        override fun onVideoPlaybackStarted(playerMedia: PlayerMedia?, statParams: StatParams) {
            super.onVideoPlaybackStarted(playerMedia, statParams)
            // Fired before playWhenReady is set, so the playing state is passed in.
            invalidateNotification(playing = true)
        }

        override fun onVideoPlaybackStopped(playerMedia: PlayerMedia?, statParams: StatParams) {
            super.onVideoPlaybackStopped(playerMedia, statParams)
            // With noPause, the stopped event ends the service through stop, which also removes
            // the notification.
            if (noPause) {
                stop()
            } else {
                // Fired before playWhenReady is cleared, so the paused state is passed in.
                invalidateNotification(playing = false)
            }
        }

        override fun onForceFullscreenChange(media: IPlayable?, fulscreenForced: Boolean, statParams: StatParams) {

        }

    }

    /**
     * Bound clients get the LocalBinder created together with the service.
     */
    override fun onBind(intent: Intent): IBinder {
        return mBinder;
    }

    fun setPlayer(player: PlayerView) {
        this.mPlayer = player;
    }

    fun getPlayer(): PlayerView? {
        return this.mPlayer;
    }

    /**
     * Loads the media from a start intent into the player; without the media extra nothing
     * happens. A missing start-now extra defaults to true and a missing position to 0, matching
     * setMedia's defaults.
     */
    fun processIntent(intent: Intent) {
        val pm = intent.getParcelableExtra<PlayerMedia>(INTENT_KEY_MEDIA) ?: return

        val sp = intent.getParcelableExtra<PlayerStatConfig?>(INTENT_KEY_STAT_CONFIG)
        val startNow = intent.getBooleanExtra(INTENT_KEY_START_NOW, true)
        val startPosition = intent.getLongExtra(INTENT_KEY_START_POSITION, 0L)

        setMedia(pm, sp, startNow, startPosition);
    }

    /**
     * Registers an event listener on the current player; with no player yet the call does nothing.
     */
    fun setListener(listener: IPlayerEvents) {
        this.mPlayer?.addEventListener(listener);
    }

    fun setMedia(
        playerMedia: PlayerMedia,
        params: PlayerStatConfig?,
        startNow: Boolean = true,
        startPosition: Long = 0
    ) {
        // Forwarded unchanged; this does nothing while mPlayer is null.
        this.mPlayer?.setMedia(playerMedia, params, startNow, startPosition);
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The shared running flag must be true before onStart runs, since invalidateNotification
        // and sendRemoteViewsAsBroadcast return early while it is false.
        running = true;
        return onStart(intent)
    }

    /**
     * Handles every intent the service receives, both the app's start intent and the notification
     * buttons, and returns START_REDELIVER_INTENT on every path.
     */
    fun onStart(intent: Intent?): Int {

        // A null intent changes no state.
        if (intent == null) {
            return START_REDELIVER_INTENT
        }

        // Each extra falls back to the field's current value. A notification action intent carries
        // only an action, so it leaves the configuration from the start intent intact.
        this.noPause = intent.getBooleanExtra(INTENT_KEY_NO_PAUSE, this.noPause);
        this.imageId = intent.getIntExtra(INTENT_KEY_N_RES_ID, this.imageId);
        this.actionId = intent.getIntExtra(INTENT_KEY_ACTION_RES_ID, this.actionId);
        this.suspendId = intent.getIntExtra(INTENT_KEY_SUSPEND_RES_ID, this.suspendId);
        this.rewindId = intent.getIntExtra(INTENT_KEY_REWIND_RES_ID, this.rewindId);
        this.forwardId = intent.getIntExtra(INTENT_KEY_FORWARD_RES_ID, this.forwardId);
        this.nextId = intent.getIntExtra(INTENT_KEY_NEXT_RES_ID, this.nextId);
        this.prevousId = intent.getIntExtra(INTENT_KEY_PREVIOUS_RES_ID, this.prevousId);
        this.notiDrawId = intent.getIntExtra(INTENT_KEY_N_DRAW_ID, this.notiDrawId)
        this.seekStep = intent.getLongExtra(INTENT_KEY_SEEK_STEP, this.seekStep)
        this.mediaSessionToken =
            intent.getParcelableExtra<MediaSessionCompat.Token>(INTENT_KEY_MEDIASESSION_TOKEN)
                ?: this.mediaSessionToken
        this.useMediaStyleNotification =
            intent.getBooleanExtra(INTENT_KEY_MEDIA_STYLE, this.useMediaStyleNotification)
        this.offlinePlaybackAllowed =
            intent.getBooleanExtra(INTENT_KEY_ALLOW_OFFLINE_PLAYBACK, this.offlinePlaybackAllowed)
        this.notiContentIntent =
            intent.getParcelableExtra(INTENT_KEY_N_CONTENT) ?: this.notiContentIntent

        // Start request: the player and its media are set up only when no player exists yet. A
        // second start while playing keeps the current media but still re-reads the configuration
        // above.
        if (intent.action == "audioIntentAction") {

            if (this.mPlayer == null) {
                // The last argument is true only when no media session token was given.
                this.mPlayer = PlayerView(
                    this,
                    false,
                    Color.BLACK,
                    false,
                    true,
                    this.mediaSessionToken == null
                );
                processIntent(intent);
            }

            // Both listeners are added on every start request, after the player exists.
            setListener(notificationControlListener)

            setListener(listener)

            //receive the custom notification configuration
            registerReceiver(
                localBroadcastListener,
                IntentFilter(NOTI_RV_ACTION),
                Context.RECEIVER_NOT_EXPORTED
            );

            // createNotification blocks on a Glide submit().get(), which Glide refuses on the main
            // thread, so the notification is built here. A failed thumbnail load leaves the large
            // icon unset. Any other exception is only printed.
            Thread {
                // The primary action is chosen the same way as in invalidateNotification's playing
                // branch: stop with noPause, pause otherwise.
                try {
                    startForeground(
                        NOTI_ID,
                        this.createNotification(if (this.noPause) ACTION_STOP else ACTION_PAUSE)
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }.start()

            // Asks app widgets to refresh; the same broadcast is sent after play and after stop.
            this.sendBroadcast(Intent("android.appwidget.action.APPWIDGET_UPDATE"))
            return START_REDELIVER_INTENT;
        } else if (intent.action == ACTION_PREV) {
            // Skip buttons do not touch the player here; they are handed to listener as
            // NotificationActionType values.
            this.listener.onAudioNotificationAction(NotificationActionType.SKIP_TO_PREVIOUS)

            return START_REDELIVER_INTENT;
        } else if (intent.action == "delete") {
            // delete, stop, release and ACTION_STOP all end in stop(), which returns early once
            // running is false, so repeated requests do nothing after the first.
            stop();

            return START_REDELIVER_INTENT;
        } else if (intent.action == ACTION_PLAY) {
            // In media style, play resumes only when a network is available or offline playback
            // was allowed. Otherwise the intent is ignored and the notification keeps its play
            // button.
            if (this.useMediaStyleNotification) {
                if (NetworkUtils.isNetworkAvailable(this) || this.offlinePlaybackAllowed) {
                    this.mPlayer?.resumePlaying()
                    this.sendBroadcast(Intent("android.appwidget.action.APPWIDGET_UPDATE"))
                    this.invalidateNotification()
                }
            } else {
                this.mPlayer?.resumePlaying()
                this.sendBroadcast(Intent("android.appwidget.action.APPWIDGET_UPDATE"))
                this.invalidateNotification()
            }

            return START_REDELIVER_INTENT;

        } else if (intent.action == ACTION_REW) {
            // The rewind target is the current position minus customNoti.seek when a custom layout
            // is set, else minus seekStep; for example, 12000 ms with seekStep 5000 gives 7000. No
            // bounds are applied here.
            val player = getPlayer()

            player?.let {

                val newPosition: Long =
                    if (this.customNoti != null) player.position - (this.customNoti!!.seek) else player.position - this.seekStep;

                it.seekToPosition(newPosition);
                this.listener.onVideoSeek(
                    getPlayer()?.getMedia(),
                    getPlayer()?.position as Long,
                    newPosition
                )
            }

            return START_REDELIVER_INTENT;
        } else if (intent.action == ACTION_FWD) {
            // Works like rewind with the step added: 12000 ms with seekStep 5000 seeks to 17000.
            val player = getPlayer()

            player?.let {

                val newPosition: Long =
                    if (this.customNoti != null) player.position + this.customNoti!!.seek else player.position + this.seekStep;

                it.seekToPosition(newPosition);
                this.listener.onVideoSeek(
                    getPlayer()?.getMedia(),
                    getPlayer()?.position as Long,
                    newPosition
                )
            }


            return START_REDELIVER_INTENT;
        } else if (intent.action == ACTION_PAUSE) {
            // The refresh samples isPlaying after the pause call, so the notification shows the
            // state the player actually ends in.
            this.mPlayer?.pausePlayingIfNotCast()
            this.invalidateNotification()

            return START_REDELIVER_INTENT;

        } else if (intent.action == ACTION_STOP) {
            stop()

            return START_REDELIVER_INTENT;
        } else if (intent.action == ACTION_NEXT) {
            this.listener.onAudioNotificationAction(NotificationActionType.SKIP_TO_NEXT)

            return START_REDELIVER_INTENT;
        } else if (intent.action == "stop") {
            stop();
            return START_REDELIVER_INTENT;
        }

        // Actions not matched above fall through to here; only release stops the service.
        if (intent.action == "release") {
            stop()
        }

        return START_REDELIVER_INTENT;
    }

    override fun onDestroy() {
        // Runs when the system destroys the service, including after stopSelf from stop; clearing
        // running makes later invalidateNotification calls return at once.
        super.onDestroy();
        running = false
        mPlayer?.release();
        mPlayer = null;

        // unregisterReceiver throws IllegalArgumentException if the receiver was never registered,
        // which happens when no audioIntentAction start arrived; the empty catch absorbs that and
        // any listener failure.
        try {
            this.listener.onAudioServiceDestroyed()
            unregisterReceiver(localBroadcastListener);
        } catch (e: Exception) {
        }
    }

    /* Create the internal notification for the service */
    @Throws(InterruptedException::class, ExecutionException::class)
    fun createNotification(action: String, millisToFinishTimer: Long = Long.MIN_VALUE): Notification {
        // Builds the notification for the given primary action: ACTION_STOP and ACTION_PAUSE wire
        // the main button to those actions, and anything else wires it to play. It blocks while
        // Glide loads the thumbnail, so callers run it on worker threads, and an
        // InterruptedException from that wait propagates. A millisToFinishTimer of Long.MIN_VALUE
        // means no sleep-timer text.
        val ctx = this;

        val notiPauseIntent = Intent(this, AudioService::class.java)

        notiPauseIntent.action = action;
        notiPauseIntent.flags = (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)

        val notiIntent = when (action) {
            ACTION_STOP -> generateStopIntent(ctx);
            ACTION_PAUSE -> generatePauseIntent(ctx);
            else -> generatePlayIntent(ctx)
        }

        val flags = PendingIntent.FLAG_IMMUTABLE

        // All PendingIntents share request code 0, but their intents differ in action, so the
        // system keeps them as separate PendingIntents instead of reusing one.
        val pendingPlayIntent = PendingIntent.getService(ctx, 0, notiIntent, flags)

        // Swiping the notification away sends release, which stops the service.
        val pendingCloseIntent = PendingIntent.getService(ctx, 0,
            Intent(ctx, AudioService::class.java).also { it.action = "release" }, flags)

        var bm: Bitmap? = null

        val media = getPlayer()?.getMedia();
        val stringUrl = media?.thumbnailUrl

        // Only an ExecutionException, such as a failed load, is caught; the bitmap then stays null
        // and no large icon is set.
        if (media != null && stringUrl != null) {
            bm = try {
                Glide.with(this)
                    .asBitmap()
                    .load(stringUrl)
                    .submit().get()
            } catch (e: ExecutionException) {
                null
            }
        }

        val builder =
            getNotificationBuilder(ctx, NOTIF_CHANNEL_ID, NotificationManager.IMPORTANCE_LOW)

        if (bm != null) builder.setLargeIcon(bm)

        // Media style adds five actions in the order previous, rewind, play/pause, fast forward,
        // next; the compact view refers to them by these indices.
        if (this.useMediaStyleNotification) {

            val pendingRewindIntent = PendingIntent.getService(ctx, 0, generateREWIntent(ctx), flags)

            val pendingForwardIntent = PendingIntent.getService(ctx, 0, generateFWDIntent(ctx), flags)

            val pendingNextIntent = PendingIntent.getService(ctx, 0, generateNextIntent(ctx), flags)

            val pendingPreviousIntent =
                PendingIntent.getService(ctx, 0, generatePrevIntent(ctx), flags)

            builder.setSmallIcon(this.notiDrawId);

            builder.setContentTitle(media?.let { it.title });

            builder.setTicker(media?.let { it.title });

            builder.setContentText(media?.let { it.subtitle });

            builder.setLargeIcon(bm)

            builder.setDeleteIntent(pendingCloseIntent)

            builder.setContentIntent(this.notiContentIntent)

            builder.addAction(
                this.prevousId,
                "Previous",
                pendingPreviousIntent
            ) // #0

            builder.addAction(this.rewindId, "Rewind", pendingRewindIntent) // #1

            if (action == ACTION_PAUSE) {
                builder.addAction(
                    this.suspendId,
                    "Pause",
                    pendingPlayIntent
                )// #2
            } else {
                builder.addAction(
                    this.actionId,
                    "Play",
                    pendingPlayIntent
                )// #2
            }

            builder.addAction(
                this.forwardId,
                "Fast forward",
                pendingForwardIntent
            ) // #3

            builder.addAction(this.nextId, "Next", pendingNextIntent) // #4

            // Compact view indices 1, 2 and 3 select rewind, the play/pause button and fast
            // forward.
            builder.setStyle(
                MediaStyle()
                    .setShowActionsInCompactView(1, 2, 3)
                    .setMediaSession(this.mediaSessionToken)
            )

            // Silent with no sound, so the frequent refreshes, such as each sleep-timer tick, do
            // not alert the user.
            builder.setPriority(NotificationCompat.PRIORITY_HIGH)
            builder.setSilent(true)
            builder.setSound(null)
            builder.setCategory(NotificationCompat.CATEGORY_TRANSPORT)
        } else {
            // The content text is the playback position in whole seconds: 95400 ms shows as 95,
            // and 0 is shown without a player.
            val timePos = mPlayer?.let { it.position / 1000 } ?: 0L

            // Ongoing follows isPlaying, so the user can dismiss this notification only while
            // playback is not running.
            builder.setDeleteIntent(pendingCloseIntent)
                .setContentTitle(media?.let { it.title })
                .setTicker(media?.let { it.title })
                .setContentText("$timePos")
                .setColorized(true)
                .setOngoing(getPlayer()?.isPlaying() == true)
                .setAutoCancel(true)
                .setContentIntent(this.notiContentIntent)

            // Built-in layout: the image, the play or pause icon chosen by action, the timer text,
            // and the action button, whose click sends pendingPlayIntent.
            if (customNoti == null) {

                val views = RemoteViews(
                    packageName,
                    cz.obrirel.lib_player.R.layout.libplayer_audio_notification
                )

                views.setImageViewResource(cz.obrirel.lib_player.R.id.image, imageId)

                if (action == ACTION_PAUSE) {
                    views.setImageViewResource(cz.obrirel.lib_player.R.id.action, suspendId)
                } else {
                    views.setImageViewResource(cz.obrirel.lib_player.R.id.action, actionId)
                }

                // Long.MIN_VALUE is the no-timer marker, so the countdown text is cleared.
                if(millisToFinishTimer == Long.MIN_VALUE) {
                    views.setTextViewText(cz.obrirel.lib_player.R.id.timerCountdown, null)
                }else {

                    // Splits the remaining time into hours, minutes and seconds. For example,
                    // 3725000 ms is 3725 s, giving 1 h, 2 min, 5 s and the text 01:02:05; 65000 ms
                    // gives 01:05, and 9000 ms gives 09.
                    val secondsRemaining: Long = (millisToFinishTimer / 1000) % 60
                    val minutesRemaining: Long = (millisToFinishTimer / 1000 / 60) % 60
                    val hoursRemaining: Long = (millisToFinishTimer / 1000 / 60 / 60)

                    views.setTextViewText(
                        cz.obrirel.lib_player.R.id.timerCountdown,
                        if (hoursRemaining > 0) { // display number of hours with leading zero + minutes with leading zero + seconds with leading zero

                            String.format("%02d", hoursRemaining) + ":" + String.format("%02d", minutesRemaining) + ":" + String.format("%02d", secondsRemaining)
                        } else if (minutesRemaining > 0) { // display number of minutes with leading zeros and seconds with leading zero

                            String.format("%02d", minutesRemaining) + ":" + String.format("%02d", secondsRemaining)
                        } else { // display number of seconds

                            String.format("%02d", secondsRemaining)
                        }
                    )

                }

                views.setOnClickPendingIntent(
                    cz.obrirel.lib_player.R.id.action,
                    pendingPlayIntent
                )

                builder
                    .setCustomContentView(views)
                    .setSmallIcon(this.notiDrawId);
            }

            if (customNoti != null) { // wire up the controls of the custom layout the user provided
                val remoteViews = customNoti!!.remoteView;
                if (action == ACTION_PAUSE) {
                    remoteViews.setImageViewResource(cz.obrirel.lib_player.R.id.action, suspendId);
                } else {
                    remoteViews.setImageViewResource(cz.obrirel.lib_player.R.id.action, actionId);
                }

                // Int.MIN_VALUE marks a control id the custom layout does not have, and such
                // buttons get no click intent; controlActionId is always wired.
                if (customNoti!!.controlREWId != Int.MIN_VALUE) {
                    val pendingRewindIntent =
                        PendingIntent.getService(ctx, 0, generateREWIntent(ctx), flags)
                    customNoti?.remoteView?.setOnClickPendingIntent(
                        customNoti!!.controlREWId,
                        pendingRewindIntent
                    )
                }

                if (customNoti!!.controlFWDId != Int.MIN_VALUE) {
                    val pendingForwardIntent =
                        PendingIntent.getService(ctx, 0, generateFWDIntent(ctx), flags)

                    customNoti?.remoteView?.setOnClickPendingIntent(
                        customNoti!!.controlFWDId,
                        pendingForwardIntent
                    )
                }


                customNoti?.remoteView?.setOnClickPendingIntent(
                    customNoti!!.controlActionId,
                    pendingPlayIntent
                )

                // The custom layout also supplies the small icon, in place of notiDrawId.
                builder
                    .setCustomContentView(remoteViews)
                    .setSmallIcon(customNoti!!.smallIconResId);
            }
        }

        val res = builder.build();

        // While playing, the flags are set to ongoing and no-clear so the notification cannot be
        // swiped away; the check reads the player state at build time.
        if (getPlayer()?.isPlaying() == true) {
            res.flags = Notification.FLAG_ONGOING_EVENT or Notification.FLAG_NO_CLEAR
        }

        return res;
    }

    fun getNotificationBuilder(
        context: Context,
        notificationChannelId: String,
        importance: Int
    ): NotificationCompat.Builder {
        // The channel must exist before the builder posts to it; prepareChannel creates it once.
        prepareChannel(context, notificationChannelId, importance)
        val builder = NotificationCompat.Builder(context, notificationChannelId)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
        return builder
    }

    /**
     * Creates the channel only if it is missing, named after the app_name string. An existing
     * channel keeps its settings, so a later importance argument does not change it.
     */
    private fun prepareChannel(context: Context, id: String, importance: Int) {
        val appName = context.getString(R.string.app_name)
        val nm = context.getSystemService(NOTIFICATION_SERVICE) as? NotificationManager
        if (nm != null) {
            var nChannel = nm.getNotificationChannel(id)
            if (nChannel == null) {
                nChannel = NotificationChannel(id, appName, importance)
                nChannel.description = "Audio"
                nChannel.setShowBadge(false)
                nm.createNotificationChannel(nChannel)
            }
        }
    }

    /* Stop the sleep timer */
    fun stopSleepTimer() {
        // Cancels and forgets the timer; when none is running it only clears the field.
        if (this.activeSleepCountdown != null) {
            this.activeSleepCountdown!!.cancel();
        }

        this.activeSleepCountdown = null;
    }

    /* Start the sleep timer with closing the player */
    fun startSleepTimer(timerValue: Long) {
        // Any running timer is cancelled first, so a new value restarts the countdown from
        // timerValue milliseconds instead of leaving two timers running.
        if (this.activeSleepCountdown != null) {
            this.activeSleepCountdown!!.cancel();
        }
        this.activeSleepCountdown = SleepTimerCountDown(this, timerValue);
        this.activeSleepCountdown!!.start();
    }

    /* Refresh the notification on a background thread */
    fun invalidateNotification(millisToFinishTimer: Long = Long.MIN_VALUE, playing: Boolean? = mPlayer?.isPlaying()) {
        // Unless given, the playing state is sampled on the calling thread. The notification itself
        // is built later on the worker thread. Nothing is posted once the service has stopped.
        if (!running) return
        // The generation is taken on the caller's thread before the worker starts, so requests are
        // ordered by call, not by which build finishes first. Example: calls A then B take 1 and
        // 2; if A's build ends last, it sees 2 and posts nothing.
        val generation = synchronized(notificationLock) { ++notificationGeneration }

        Thread {
            try {
                // A null playing value, as when there is no player, counts as not playing.
                if (playing == true) {
                    val n = this.createNotification(if(this.noPause) ACTION_STOP else ACTION_PAUSE, millisToFinishTimer)
                    synchronized(notificationLock) {
                        if (generation == notificationGeneration) startForeground(NOTI_ID, n)
                    }
                } else {
                    val n = this.createNotification(ACTION_PLAY, millisToFinishTimer)
                    synchronized(notificationLock) {
                        if (generation == notificationGeneration) {
                            // Paused: the notification is posted normally and the service leaves
                            // the foreground without removing it, so the user can dismiss it.
                            NotificationManagerCompat.from(this).notify(NOTI_ID, n)
                            stopForeground(false)
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()

    }

    /* Stop the service and player */
    fun stop() {
        // Only the first call after a start does the teardown; later calls return here.
        if (!running) return

        // running is cleared first, so invalidateNotification requests made during or after the
        // teardown return early.
        running = false;
        this.mPlayer?.release();
        this.mPlayer = null;
        this.stopSleepTimer()
        // Bumping the generation and removing the foreground notification in one locked step means
        // an in-flight worker either posted before this or finds its generation stale and posts
        // nothing.
        synchronized(notificationLock) {
            notificationGeneration++
            stopForeground(true);
        }
        stopSelf()
        // Offline permission is not carried over to the next start unless that start intent sets
        // it again.
        this.offlinePlaybackAllowed = false;

        this.listener.onAudioServiceDestroyed()
        this.sendBroadcast(Intent("android.appwidget.action.APPWIDGET_UPDATE"));
    }

    /* Receive the custom notification configuration sent by this app */
    private val localBroadcastListener: BroadcastReceiver = object : BroadcastReceiver() {
        // Accepts the broadcast only when its app-id extra equals this package's name; a valid
        // payload replaces customNoti, whose setter redraws the notification.
        override fun onReceive(p0: Context?, p1: Intent?) {
            if (p1?.getStringExtra(NOTI_APPID_KEY) != this@AudioService.applicationContext.packageName) {
                return;
            }

            p1?.getParcelableExtra<AudioNotificationRemoteViews>(NOTI_RV_KEY)?.let {
                customNoti = it
            }
        }
    };

    /**
     * Counts down timerValue ms in 1 s ticks, fading the volume and refreshing the notification
     * countdown, then stops the service. It holds the service weakly, so the timer does not keep
     * it reachable.
     */
    class SleepTimerCountDown(service: AudioService, private val timerValue: Long) :
        CountDownTimer(timerValue, 1000) {

        private val ref: WeakReference<AudioService> = WeakReference(service)

        override fun onFinish() {
            // hitTick(0) is reported before stop releases the player.
            if (this.ref.get() != null) {
                this.ref.get()?.mPlayer?.hitTick(0);
                this@SleepTimerCountDown.ref.get()?.stop();
            }
        }

        override fun onTick(millisUntilFinished: Long) {
            // Volume falls linearly with the whole seconds left: with timerValue 60000 and 30000
            // ms remaining, 30 / 60 gives 0.5.
            val vol = (millisUntilFinished / 1000)
                .toFloat() / (this.timerValue / 1000)
            this.ref.get()?.mPlayer?.setVolume(vol);
            this.ref.get()?.mPlayer?.hitTick(millisUntilFinished);
            this.ref.get()?.invalidateNotification(millisUntilFinished);

        }

    }

    /**
     * Passed to listener.onAudioNotificationAction when the notification's next or previous button
     * is pressed.
     */
    enum class NotificationActionType {
        SKIP_TO_NEXT, SKIP_TO_PREVIOUS,
    }

    /**
     * Binder for in-process clients; because it holds the service weakly, getAudioServiceInstance
     * returns null once the service has been collected.
     */
    class LocalBinder(service: AudioService) : Binder() {
        private val serviceRef = WeakReference<AudioService>(service)

        fun getAudioServiceInstance(): AudioService? {
            return serviceRef.get()
        }
    }

    companion object {

        /**
         * Carries the sender's package name, which localBroadcastListener compares before
         * accepting a layout.
         */
        const val NOTI_APPID_KEY = "cz.obrirel.player.audio.notificationAppId"
        /**
         * startForeground and notify share one notification id, so each refresh replaces the
         * previous notification.
         */
        const val NOTI_ID = 11;
        const val NOTIF_CHANNEL_ID = "cz.obrirel.player.audio.notificationChannelId"

        const val SERVICE_ACTION = "cz.obrirel.player.audio.serviceAction"
        const val LISTENER_ACTION = "cz.obrirel.player.audio.listenerAction"
        /**
         * Extra key and broadcast action for custom notification layouts sent by
         * sendRemoteViewsAsBroadcast.
         */
        const val NOTI_RV_KEY = "cz.obrirel.player.audio.notificationRemoteViews"
        const val NOTI_RV_ACTION = "cz.obrirel.player.audio.notificationRemoteViewsIntent"

        /**
         * Actions carried by the notification PendingIntents and handled in onStart.
         */
        const val ACTION_PLAY = "cz.obrirel.player.audio.play"
        const val ACTION_PAUSE = "cz.obrirel.player.audio.pause"
        const val ACTION_STOP = "cz.obrirel.player.audio.stop"
        const val ACTION_FWD = "cz.obrirel.player.audio.fwd"
        const val ACTION_REW = "cz.obrirel.player.audio.rew"
        const val ACTION_NEXT = "cz.obrirel.player.audio.next"
        const val ACTION_PREV = "cz.obrirel.player.audio.prev"

        /**
         * These extra keys must match between the generate*Intent builders and the reads in
         * onStart.
         */
        const val INTENT_KEY_NO_PAUSE = "noPause"
        const val INTENT_KEY_MEDIA = "media"
        const val INTENT_KEY_STAT_CONFIG = "statConfig"
        const val INTENT_KEY_START_NOW = "startNow"
        const val INTENT_KEY_START_POSITION = "startPos"
        const val INTENT_KEY_N_RES_ID = "notiResId"
        const val INTENT_KEY_N_DRAW_ID = "notiDrawId"
        const val INTENT_KEY_ACTION_RES_ID = "actionResId"
        const val INTENT_KEY_SUSPEND_RES_ID = "suspendResId"
        const val INTENT_KEY_REWIND_RES_ID = "rewindResId"
        const val INTENT_KEY_FORWARD_RES_ID = "forwardResId"
        const val INTENT_KEY_NEXT_RES_ID = "nextResId"
        const val INTENT_KEY_PREVIOUS_RES_ID = "previousResId"
        const val INTENT_KEY_SEEK_STEP = "seekStep"
        const val INTENT_KEY_N_CONTENT = "notiContentIntent"
        const val INTENT_KEY_MEDIASESSION_TOKEN = "meddiaSessinToken"
        const val INTENT_KEY_MEDIA_STYLE = "useMediaStyle"
        const val INTENT_KEY_ALLOW_OFFLINE_PLAYBACK = "allowOfflinePlayback"

        /**
         * Process-wide flag shared by all instances and the companion helpers; it is true from
         * onStartCommand until stop or onDestroy.
         */
        var running = false;

        /**
         * Short start intent: it sets the media, start options and the built-in layout's ids, but
         * no seek step, media-style flag or skip-button ids, so those keep their previous values
         * in onStart.
         */
        fun generateStartIntent(
            context: Context,
            playerMedia: PlayerMedia,
            params: PlayerStatConfig?,
            startNow: Boolean = true,
            startPosition: Long = 0,
            noPause: Boolean = false,
            notificationImageId: Int = 0,
            actionViewResId: Int = 0,
            suspendViewResId: Int = 0,

            notiDrawId: Int = 0,
            notiContentIntent: PendingIntent? = null,
        ): Intent {
            val intent = generateEmptyStartIntent(context);
            intent.putExtra(INTENT_KEY_MEDIA, (playerMedia));
            intent.putExtra(INTENT_KEY_STAT_CONFIG, params);
            intent.putExtra(INTENT_KEY_START_NOW, (startNow));
            intent.putExtra(INTENT_KEY_START_POSITION, (startPosition));
            intent.putExtra(INTENT_KEY_NO_PAUSE, (noPause));
            intent.putExtra(INTENT_KEY_N_RES_ID, (notificationImageId));
            intent.putExtra(INTENT_KEY_ACTION_RES_ID, (actionViewResId));
            intent.putExtra(INTENT_KEY_SUSPEND_RES_ID, (suspendViewResId));

            intent.putExtra(INTENT_KEY_N_DRAW_ID, (notiDrawId));
            intent.putExtra(INTENT_KEY_N_CONTENT, (notiContentIntent));

            return intent;
        }

        /**
         * Full start intent for the media-style notification: INTENT_KEY_MEDIA_STYLE is always
         * true, and the seek step defaults to 5000 ms.
         */
        fun generateStartIntent(
            context: Context,
            playerMedia: PlayerMedia,
            params: PlayerStatConfig?,
            startNow: Boolean = true,
            startPosition: Long = 0,
            noPause: Boolean = false,
            notificationImageId: Int = 0,
            actionViewResId: Int = 0,
            suspendViewResId: Int = 0,
            rewViewResId: Int = 0,
            fwdViewResId: Int = 0,
            nextViewResId: Int = 0,
            prevViewResId: Int = 0,
            notiDrawId: Int = 0,
            seekStep: Long = 5000,
            notiContentIntent: PendingIntent? = null,
            playOffline: Boolean = false,
            mediaSessionToken: MediaSessionCompat.Token? = null
        ): Intent {
            val intent = generateEmptyStartIntent(context);
            intent.putExtra(INTENT_KEY_MEDIA, (playerMedia));
            intent.putExtra(INTENT_KEY_STAT_CONFIG, params);
            intent.putExtra(INTENT_KEY_START_NOW, (startNow));
            intent.putExtra(INTENT_KEY_START_POSITION, (startPosition));
            intent.putExtra(INTENT_KEY_NO_PAUSE, (noPause));
            intent.putExtra(INTENT_KEY_N_RES_ID, (notificationImageId));
            intent.putExtra(INTENT_KEY_ACTION_RES_ID, (actionViewResId));
            intent.putExtra(INTENT_KEY_SUSPEND_RES_ID, (suspendViewResId));
            intent.putExtra(INTENT_KEY_REWIND_RES_ID, (rewViewResId));
            intent.putExtra(INTENT_KEY_FORWARD_RES_ID, (fwdViewResId));
            intent.putExtra(INTENT_KEY_NEXT_RES_ID, (nextViewResId));
            intent.putExtra(INTENT_KEY_PREVIOUS_RES_ID, (prevViewResId));

            intent.putExtra(INTENT_KEY_N_DRAW_ID, (notiDrawId));
            intent.putExtra(INTENT_KEY_SEEK_STEP, (seekStep));
            intent.putExtra(INTENT_KEY_N_CONTENT, (notiContentIntent));
            intent.putExtra(INTENT_KEY_MEDIA_STYLE, (true));
            intent.putExtra(INTENT_KEY_ALLOW_OFFLINE_PLAYBACK, (playOffline));


            intent.putExtra(INTENT_KEY_MEDIASESSION_TOKEN, (mediaSessionToken));


            return intent;
        }

        /**
         * Every start intent uses the audioIntentAction action, which onStart treats as the start
         * request.
         */
        fun generateEmptyStartIntent(context: Context): Intent {
            val intent = Intent(context, AudioService::class.java);
            intent.action = "audioIntentAction";
            return intent;
        }

        private fun generatePlayIntent(context: Context): Intent {
            val i = Intent(context, AudioService::class.java)
            i.action = ACTION_PLAY
            return i;
        }

        private fun generatePauseIntent(context: Context): Intent {
            val i = Intent(context, AudioService::class.java)
            i.action = ACTION_PAUSE
            return i;
        }

        fun generateStopIntent(context: Context): Intent {
            val i = Intent(context, AudioService::class.java)
            i.action = ACTION_STOP
            return i;
        }

        fun generateFWDIntent(context: Context): Intent {
            val i = Intent(context, AudioService::class.java)
            i.action = ACTION_FWD
            return i;
        }

        fun generateREWIntent(context: Context): Intent {
            val i = Intent(context, AudioService::class.java)
            i.action = ACTION_REW
            return i;
        }

        fun generateNextIntent(context: Context): Intent {
            val i = Intent(context, AudioService::class.java)
            i.action = ACTION_NEXT
            return i;
        }

        fun generatePrevIntent(context: Context): Intent {
            val i = Intent(context, AudioService::class.java)
            i.action = ACTION_PREV
            return i;
        }

        /**
         * Starts the service in the foreground; any exception from the system is printed and
         * swallowed, so the caller is not told when the start fails.
         */
        fun startService(context: Context, intent: Intent) {
            try {
                context.startForegroundService(intent)
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }

        /**
         * BIND_AUTO_CREATE creates the service if needed, but binding alone does not run
         * onStartCommand, so running stays false and no player exists until a start intent
         * arrives.
         */
        fun bindService(context: Context, intent: Intent, connection: ServiceConnection) {
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }

        /**
         * Sends only while running, is restricted to this package, and carries the package name
         * that the receiver checks.
         */
        fun sendRemoteViewsAsBroadcast(
            appContext: Context, inoti: AudioNotificationRemoteViews
        ) {
            if (AudioService.running) {
                val intent = Intent(NOTI_RV_ACTION)
                intent.setPackage(appContext.packageName)
                intent.putExtra(NOTI_RV_KEY, inoti);
                intent.putExtra(NOTI_APPID_KEY, appContext.packageName);
                appContext.sendBroadcast(intent);
            }
        }

        /**
         * Sends the same broadcast as the overload above.
         */
        fun sendRemoteViewsAsBroadcast(
            appContext: Context, inoti: AudioNotificationRemoteViews, token: MediaSessionCompat.Token
        ) {
            if (AudioService.running) {
                val intent = Intent(NOTI_RV_ACTION)
                intent.setPackage(appContext.packageName)
                intent.putExtra(NOTI_RV_KEY, inoti);
                intent.putExtra(NOTI_APPID_KEY, appContext.packageName);
                appContext.sendBroadcast(intent);
            }
        }

    }


}
