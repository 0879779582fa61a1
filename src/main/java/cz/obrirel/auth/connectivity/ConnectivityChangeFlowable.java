/*
 * Turns Android connectivity broadcasts into a stream of ConnectivityInfo values for an RxJava
 * Flowable. On subscribe it keeps the emitter, registers itself as a receiver for connectivity
 * changes and emits the current state at once. Each later broadcast emits a new snapshot that also
 * carries the type last seen connected. Cancelling unregisters the receiver and clears the emitter
 * and manager, which turns onReceive into a no-op. These fields are overwritten by every subscribe
 * call.
 */
package cz.obrirel.auth.connectivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.functions.Cancellable;

public class ConnectivityChangeFlowable extends BroadcastReceiver
        implements FlowableOnSubscribe<ConnectivityInfo> {

    private Context                                     mContext;
    private ConnectivityManager                         mConnectivityManager;
    private FlowableEmitter<ConnectivityInfo>           mEmitter;
    /**
     * The type of the network last seen connected, or -1 if there was none. Only connected
     * networks update it, so the value survives a disconnect.
     */
    private int                                         mLastActiveType;

    /**
     * An Activity is rejected because this object keeps the context and registers itself on it for
     * as long as a subscription lasts.
     */
    ConnectivityChangeFlowable(Context context) {

        if (context instanceof Activity) {
            throw new RuntimeException("Please, don't use activity as Context. Use application context instead, it reduces leak possibility ;)");
        }
        mContext = context;
    }

    @Override
    public void subscribe(final FlowableEmitter<ConnectivityInfo> emitter) {

        Log.i(getClass().getSimpleName(), "Subscribing...");

        mEmitter = emitter;
        // Reset on each subscribe, so a new subscription never reports a type from an earlier one.
        mLastActiveType = -1;

        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = mConnectivityManager.getActiveNetworkInfo();
        // Only the cancellable set next undoes this registration, by calling disconnect.
        mContext.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        emitter.setCancellable(new Cancellable() {
            @Override
            public void cancel() throws Exception {
                disconnect();
            }
        });
        // The first value always has -1 as its previous type. For example, a connected Wi-Fi
        // network emits (true, TYPE_WIFI, -1) and stores TYPE_WIFI.
        if (activeNetwork != null) {
            mEmitter.onNext(new ConnectivityInfo(activeNetwork.isConnected(),
                                                 activeNetwork.getType(),
                                                 -1));
            if (activeNetwork.isConnected()) {
                mLastActiveType = activeNetwork.getType();
            }
        }
        else {
            mEmitter.onNext(new ConnectivityInfo(false, -1, -1));
        }

    }

    /**
     * Unregisters the receiver and releases the held references.
     */
    private void disconnect() {

        Log.i(getClass().getSimpleName(), "Disconnecting...");

        mContext.unregisterReceiver(this);
        mConnectivityManager = null;
        mEmitter = null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // These are copied to locals so that a disconnect nulling the fields between the check and
        // the use cannot cause a NullPointerException.
        FlowableEmitter<ConnectivityInfo> emitter = mEmitter;
        ConnectivityManager cm = mConnectivityManager;
        if (emitter != null && cm != null &&
            ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {

            if (!emitter.isCancelled()) {
                // The previous type is read before it is updated, so each event reports the state
                // before this change. After Wi-Fi, losing every network emits (false, -1,
                // TYPE_WIFI) and keeps TYPE_WIFI stored.
                int lastActiveType = mLastActiveType;
                NetworkInfo active = cm.getActiveNetworkInfo();
                Log.i(getClass().getSimpleName(), "New info received " + active);
                if (active != null) {
                    emitter.onNext(new ConnectivityInfo(active.isConnected(),
                                                        active.getType(),
                                                        lastActiveType));
                }
                else {
                    emitter.onNext(new ConnectivityInfo(false, -1, lastActiveType));
                }
                if (active != null && active.isConnected()) {
                    mLastActiveType = active.getType();
                }
            }
        }
    }
}
