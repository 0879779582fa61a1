/*
 * Client-side handle that starts, binds and talks to AudioService on behalf of a screen, tied to a
 * lifecycle owner. setMedia and setPlayer build a start intent, start the service and bind with
 * one shared connection. onServiceConnected then stores the service and hands over any player
 * queued in playerToSet. The notification settings given to setMedia are kept in fields so bind()
 * can rebuild an equivalent intent on each ON_RESUME, while ON_PAUSE unbinds and ON_DESTROY
 * unregisters listener receivers. Calls made through the service do nothing while it is not bound.
 */
package cz.obrirel.lib_player.audio

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.os.IBinder
import android.support.v4.media.session.MediaSessionCompat

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import cz.obrirel.lib_player.IPlayerEvents
import cz.obrirel.lib_player.PlayerView
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.stats.PlayerStatConfig

import java.lang.ref.WeakReference

/**
 * The init block registers this object with lOwner's lifecycle, so the annotated unbind, bind and
 * unregister methods run on that owner's pause, resume and destroy events.
 */
class AudioPlayer (context: Context, lOwner: LifecycleOwner) : LifecycleObserver {
    /**
     * Uses the activity both as the context and as the lifecycle owner.
     */
    constructor(a : AppCompatActivity) : this(a, a)

    var notiContentIntent: PendingIntent? = null
    /**
     * These fields mirror the last setMedia arguments so bind() can rebuild the start intent. They
     * keep their zero or false defaults until setMedia runs.
     */
    private var notiImageResId : Int = 0
    private var notiActionImageResId : Int = 0
    private var suspendViewResId = 0
    private var notiDrawId: Int = 0
    private var noPause = false
    private var offlinePlaybackAllowed = false

    /**
     * Set only by the longer setMedia overload and read only in the media-style branch of bind().
     */
    private var rewindId = 0
    private var forwardId = 0
    private var nextId = 0
    private var prevousId = 0
    private var seekStep = 0L

    /**
     * Selects which generateStartIntent overload bind() uses. Once the longer setMedia has run it
     * stays true, because nothing here sets it back to false.
     */
    private var useMediaStyleNotification : Boolean = false

    /**
     * Weak so the player does not keep the context alive. Once the context is collected, every
     * method that needs it returns without doing anything.
     */
    private val ctxRef = WeakReference(context)

    /**
     * Player waiting to be handed to the service once it is connected
     */
    var playerToSet: PlayerView? = null


    /**
     * Set the new media to play
     *
     * @param media media to play
     * @param statsConfig media stats config
     * @param startNow should start media playing right now or wait for manual start
     * @param startPosition where to start in ms
     *
     * @param notificationImageResId image to set to the notification left side
     */
    fun setMedia (media: PlayerMedia, statsConfig: PlayerStatConfig, startNow: Boolean, startPosition: Long, noPause: Boolean, notificationImageResId : Int = 0, actionViewResId : Int = 0, suspendViewResId : Int = 0, notiDrawId : Int = 0, notiContentIntent: PendingIntent ?=null) {

        // Stores the settings before building the intent so a later bind() repeats them. The
        // service is then started and bound with mConnection, and the service instance arrives
        // later in onServiceConnected.
        ctxRef.get()?.let { context ->
            this.noPause = noPause
            this.notiImageResId = notificationImageResId
            this.notiActionImageResId = actionViewResId
            this.suspendViewResId = suspendViewResId
            this.notiDrawId = notiDrawId
            this.notiContentIntent = notiContentIntent

            val intent: Intent = AudioService.generateStartIntent(
                context,
                media,
                statsConfig,
                startNow,
                startPosition,
                noPause,
                notificationImageResId,
                actionViewResId,
                suspendViewResId,
                notiDrawId,
                notiContentIntent
            )

            AudioService.startService(context, intent)
            AudioService.bindService(context, intent, mConnection)
        }
    }

    /**
     * Besides the fields of the short overload, this variant records seek, skip and offline
     * settings and sets useMediaStyleNotification, so bind() uses the longer intent.
     * mediaSessionToken is passed only here and is not stored, so intents rebuilt in bind() carry
     * null.
     */
    fun setMedia (media: PlayerMedia, statsConfig: PlayerStatConfig, startNow: Boolean, startPosition: Long, noPause: Boolean, notificationImageResId : Int = 0, actionViewResId : Int = 0, suspendViewResId : Int = 0, rewViewResId : Int = 0, fwdViewResId : Int = 0, nextViewResId: Int = 0, prevViewResId: Int = 0, notiDrawId : Int = 0, seekStep : Long = 5000L, notiContentIntent: PendingIntent ?=null, playOffline : Boolean = false, mediaSessionToken: MediaSessionCompat.Token?=null) {

        ctxRef.get()?.let { context ->
            this.useMediaStyleNotification = true
            this.noPause = noPause
            this.notiImageResId = notificationImageResId
            this.notiActionImageResId = actionViewResId
            this.suspendViewResId = suspendViewResId
            this.rewindId = rewViewResId
            this.forwardId = fwdViewResId
            this.nextId = nextViewResId
            this.prevousId = prevViewResId
            this.notiDrawId = notiDrawId
            this.seekStep = seekStep
            this.notiContentIntent = notiContentIntent
            this.offlinePlaybackAllowed =playOffline

            val intent: Intent = AudioService.generateStartIntent(
                context,
                media,
                statsConfig,
                startNow,
                startPosition,
                noPause,
                notificationImageResId,
                actionViewResId,
                suspendViewResId,
                rewViewResId,
                fwdViewResId,
                nextViewResId,
                prevViewResId,
                notiDrawId,
                seekStep,
                notiContentIntent,
                playOffline,
                mediaSessionToken
            )

            AudioService.startService(context, intent)
            AudioService.bindService(context, intent, mConnection)
        }
    }

    /**
     * Forwards millis unchanged to the connected service, with Long.MIN_VALUE when the caller
     * gives none. Nothing happens while no service is bound.
     */
    fun invalidateNotification(millis : Long = Long.MIN_VALUE) {
        mService?.invalidateNotification(millis)
    }

    /**
     * Set player listener. Pass the instance of the listener implementation to get notifications on player events
     */
    fun addListener(listener: IPlayerEvents) {
        // Wraps the listener in an ExternalListener and registers it with LocalBroadcastManager
        // for the listener action. The list keeps it only through a WeakReference.
        ctxRef.get()?.let { context ->
            val listen = ExternalListener(listener)

            mExternalListeners.add(WeakReference(listen))

            LocalBroadcastManager.getInstance(context).registerReceiver(listen, IntentFilter("cz.obrirel.player.audio.listenerAction"))
        }

    }

    /**
     * Lets removeListener and unregister find registered receivers. An entry whose receiver was
     * collected yields null and is skipped.
     */
    private var mExternalListeners: MutableList<WeakReference<ExternalListener>> = arrayListOf()

    fun removeListener(listener: IPlayerEvents) {
        // Matches by comparing the wrapped listener with ==, so only the first matching entry is
        // removed. Its receiver is unregistered only if both the receiver and the context are
        // still reachable.
        mExternalListeners.find { it.get()?.listRef?.get() == listener }?.let {
            mExternalListeners.remove(it)
            val receiver = it.get()
            val context = ctxRef.get()
            if (receiver != null && context != null) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver)
            }
        }
    }

    fun setPlayer(player: PlayerView) {

        // If the service is bound, the player is handed over at once; otherwise it waits in
        // playerToSet until onServiceConnected. Either way an empty start intent is sent and the
        // service is bound again.
        ctxRef.get()?.let { context ->
            if (mService != null) {
                mService?.setPlayer(player)
            } else {
                playerToSet = player
            }

            val intent: Intent = AudioService.generateEmptyStartIntent(context)

            AudioService.startService(context, intent)
            AudioService.bindService(context, intent, mConnection)

        }
    }

    /**
     * Returns null while no service is bound.
     */
    fun getPlayer() = mService?.getPlayer()

    /**
     * Callbacks for service binding, passed to bindService()
     */
    private val mConnection = object : ServiceConnection {

        // Runs after a successful bind. The cast requires the binder to be
        // AudioService.LocalBinder, and any queued player is handed over once and then cleared.
        override fun onServiceConnected(className: ComponentName, service: IBinder) {
            // cast the IBinder and get AudioService instance
            val binder = service as AudioService.LocalBinder
            mService = binder.getAudioServiceInstance()

            playerToSet?.let {
                mService?.setPlayer(it)
                playerToSet = null
            }
        }

        // Clears the shared reference, so calls made through the service become no-ops until the
        // next connection.
        override fun onServiceDisconnected(arg0: ComponentName) {
            mService = null
        }
    }

    init {
        lOwner.lifecycle.addObserver(this)
    }

    /**
     * Releases the binding when the owner pauses. Nothing in this method stops the service.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_PAUSE)
    fun unbind() {
        ctxRef.get()?.let { context ->
            context.unbindService(mConnection)
        }
    }

    /**
     * On resume, rebuilds an intent from the stored settings with an empty PlayerMedia, a null
     * stats config, startNow true and position 0. It only binds and does not start the service.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_RESUME)
    fun bind() {
        ctxRef.get()?.let { context ->
            val intent: Intent = if (useMediaStyleNotification) {
                AudioService.generateStartIntent(
                    context,
                    PlayerMedia(),
                    null,
                    true,
                    0,
                    noPause,
                    notiImageResId,
                    notiActionImageResId,
                    suspendViewResId,
                    rewindId,
                    forwardId,
                    nextId,
                    prevousId,
                    notiDrawId,
                    seekStep,
                    notiContentIntent,
                    offlinePlaybackAllowed,
                    null
                )
            } else {
                AudioService.generateStartIntent(
                    context,
                    PlayerMedia(),
                    null,
                    true,
                    0,
                    noPause,
                    notiImageResId,
                    notiActionImageResId,
                    suspendViewResId,
                    notiDrawId,
                    notiContentIntent
                )
            }

            AudioService.bindService(context, intent, mConnection)
        }
    }

    /**
     * When the owner is destroyed, unregisters every still-reachable listener receiver from the
     * local broadcast manager, iterating over a copy of the list.
     */
    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    fun unregister() {
        ctxRef.get()?.let { context ->
            mExternalListeners.toMutableList()
                .mapNotNull { it.get() }
                .forEach { listener ->
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(listener)
                }
        }
    }

    /**
     * This call and the sleep-timer calls below go to the bound service and are skipped when none
     * is connected.
     */
    fun stopService() {
        mService?.stop()
    }

    fun stopSleepTimer() {
        mService?.stopSleepTimer()
    }

    fun startSleepTimer(timerValue: Long) {
        mService?.startSleepTimer(timerValue)
    }

    /**
     * Sets a custom notification.
     */
    fun customNotification(rv : AudioNotificationRemoteViews) {
        // Takes effect only while a service is bound; otherwise the layout is not stored anywhere.
        mService?.customNoti = rv
    }

    companion object {
        /**
         * Kept in the companion, so all AudioPlayer instances share one service reference.
         * Connecting or disconnecting through any instance changes what every instance sees.
         */
        private var mService : AudioService? = null
    }
}
