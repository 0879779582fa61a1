package com.stream.cz.app.view.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import cz.obrirel.lib_player.utils.NetworkUtils
import java.lang.ref.WeakReference

/** Sleduje zmeny pripojeni k internetu a informuje o nich listener. */
class ConnectivityManager(ctx: IConnectivityManager) : BroadcastReceiver(), LifecycleObserver {

    /** Implementuj tohle pokud chces nakontrolovat uroven connectivity. */
    interface IConnectivityManager {

        /** Context pro kterej se to ma dit. */
        val context: Context?

        /** Vola se pri znovuoziveni connectivity. */
        fun connectionEstablished()

        /** Vola se pri ztrate pripojeni. */
        fun connectionLost()
    }

    /** Slaba reference na listener (activitu nebo fragment). */
    val ctx: WeakReference<IConnectivityManager> = WeakReference(ctx)

    /** Jestli je pripojeni k netu OK nebo to zkurvyselo. */
    var mIsConnected: Boolean = true
        private set

    override fun onReceive(context: Context, intent: Intent) {

        val isConnected = NetworkUtils.isNetworkAvailable(context)
        if (mIsConnected != isConnected) {
            // Without a listener the stored state stays unchanged, so the change is not consumed
            // without being reported.
            val listener = ctx.get() ?: return
            mIsConnected = isConnected
            if (isConnected) {
                listener.connectionEstablished()
            } else {
                listener.connectionLost()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        val filter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        // Registered on resume and removed on pause, so callbacks arrive between those two
        // lifecycle events.
        ctx.get()?.context?.registerReceiver(this, filter)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        try {
            // Throws IllegalArgumentException when the receiver is not registered, e.g. when the
            // context was null on resume.
            ctx.get()?.context?.unregisterReceiver(this)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

    }

}
