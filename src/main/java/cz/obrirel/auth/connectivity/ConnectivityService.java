/*
 * Answers one-off connectivity queries by asking ConnectivityManager at call time. It also offers
 * one shared Flowable of connectivity changes, built once in the constructor and returned to every
 * caller.
 */
package cz.obrirel.auth.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

public class ConnectivityService implements IConnectivityService {

    private Context                            mContext;
    private Flowable<ConnectivityInfo>         mConnectivityChangeFlowable;

    public ConnectivityService(Context context) {

        mContext = context;
        mConnectivityChangeFlowable = createConnectivityChangeFlowable();
    }

    public Flowable<ConnectivityInfo> getConnectivityChangeFlowable() {
        return mConnectivityChangeFlowable;
    }

    public boolean isConnected() {

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    @Override
    public ConnectionType getCurrentConnectionType() {

        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return resolveConnectionType(activeNetwork);
    }

    private Flowable<ConnectivityInfo> createConnectivityChangeFlowable() {

        // publish().refCount() makes all subscribers share one ConnectivityChangeFlowable. Its
        // receiver is registered on the first subscription and unregistered when the last one
        // cancels. LATEST keeps only the newest undelivered value for a slow subscriber.
        return Flowable.create(new ConnectivityChangeFlowable(mContext), BackpressureStrategy.LATEST)
                .publish().refCount();
    }

    /**
     * The mapping uses the type only and does not check isConnected, so a present but disconnected
     * network still gives Wifi or Cellular. Null gives None, and any type outside the three listed
     * gives Cellular.
     */
    private static ConnectionType resolveConnectionType(NetworkInfo info) {

        if (info == null) {
            return ConnectionType.None;
        }
        else switch (info.getType()) {

            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_BLUETOOTH:
                return ConnectionType.Wifi;

            default:
                return ConnectionType.Cellular;
        }
    }
}
