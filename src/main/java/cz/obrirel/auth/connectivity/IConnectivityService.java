/*
 * A contract for connectivity queries and a stream of changes, with a coarse three-way connection
 * type.
 */
package cz.obrirel.auth.connectivity;

import io.reactivex.Flowable;

public interface IConnectivityService {

    enum ConnectionType {
        Wifi,
        Cellular,
        None
    }

    Flowable<ConnectivityInfo> getConnectivityChangeFlowable();
    boolean isConnected();

    ConnectionType   getCurrentConnectionType();
}
