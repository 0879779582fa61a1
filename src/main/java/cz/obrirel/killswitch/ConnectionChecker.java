/*
 * Shares one process-wide watcher that tells registered listeners whether the device has a usable
 * network each time the system broadcasts a connectivity change. Listeners are added and removed
 * under a static lock. The broadcast receiver is registered with the stored context only while at
 * least one listener is present. On each broadcast the receiver reads the active network once and
 * passes the same boolean to every listener in insertion order. isNetworkAvailable can also be
 * called directly for a one-off check.
 */
package cz.obrirel.killswitch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Iterator;
import java.util.LinkedList;

class ConnectionChecker {

    /**
     * Guards creation of the shared instance and also every access to the listener list, including
     * the iteration in the receiver.
     */
    private static Object sInstanceLock = new Object();
    private static ConnectionChecker sInstance;

    private final Context mContext;
    private final LinkedList<OnConnectionChangedListener> mListeners;
    private final BroadcastReceiver mReceiver;

    private ConnectionChecker(Context context) {
        mListeners = new LinkedList<>();
        mReceiver = new ConnectionChecker.NetworkBroadcastReceiver();
        mContext = context;
    }

    /**
     * The context from the first call is kept for the life of the instance; later calls return the
     * same object and ignore their argument.
     */
    public static ConnectionChecker get(Context context) {
        if (sInstance != null) {
            return sInstance;
        }

        synchronized (sInstanceLock) {
            if (sInstance == null) {
                sInstance = new ConnectionChecker(context);
            }
        }

        return sInstance;
    }

    public void addListener(OnConnectionChangedListener listener) {
        synchronized (sInstanceLock) {
            mListeners.add(listener);

            // Registration happens only on the step from zero to one listener; the list keeps
            // duplicates, so adding the same listener twice gives a size of two and needs two
            // removals before the receiver is dropped.
            if (mListeners.size() == 1) {
                mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            }
        }
    }

    public void removeListener(OnConnectionChangedListener listener) {
        synchronized (sInstanceLock) {
            // remove returns false for an unknown listener, so unregistering happens only when a
            // real removal empties the list, keeping it paired with the registration in
            // addListener.
            if (mListeners.remove(listener) && mListeners.isEmpty()) {
                mContext.unregisterReceiver(mReceiver);
            }
        }
    }

    static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // Requires an active network that is both available and connected; a null network info
            // or any exception yields false.
            return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private class NetworkBroadcastReceiver extends BroadcastReceiver {
        private NetworkBroadcastReceiver() {
        }

        public void onReceive(Context context, Intent intent) {
            // Availability is read once, before taking the lock and from the stored context rather
            // than the broadcast's, so every listener gets the same value.
            boolean networkAvail = isNetworkAvailable(mContext);
            synchronized (sInstanceLock) {
                Iterator iterator = mListeners.iterator();

                while (iterator.hasNext()) {
                    ConnectionChecker.OnConnectionChangedListener listener = (ConnectionChecker.OnConnectionChangedListener) iterator.next();
                    listener.onConnectionChanged(networkAvail);
                }

            }
        }
    }

    interface OnConnectionChangedListener {
        void onConnectionChanged(boolean isAvailable);
    }
}
