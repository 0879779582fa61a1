/*
 * An immutable snapshot of network state: whether it is connected, the current network type, and
 * the type last seen connected. As a Parcelable it can be passed in Bundles and Intents.
 */
package cz.obrirel.auth.connectivity;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class ConnectivityInfo implements Parcelable {

    public static final Creator<ConnectivityInfo> CREATOR = new Creator<ConnectivityInfo>() {

        @Override
        public ConnectivityInfo createFromParcel(Parcel source) {
            return new ConnectivityInfo(source);
        }

        @Override
        public ConnectivityInfo[] newArray(int size) {
            return new ConnectivityInfo[size];
        }
    };

    public final boolean connected;
    public final int     connectionType;
    /**
     * This is -1 when no earlier connected type is known, as ConnectivityChangeFlowable sets it.
     */
    public final int     lastActiveConnectionType;

    public ConnectivityInfo(boolean connected, int connectionType, int lastActiveConnectionType) {

        this.connected = connected;
        this.connectionType = connectionType;
        this.lastActiveConnectionType = lastActiveConnectionType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean is written as a single byte, 1 or 0. The write order here must match the
        // read order in the Parcel constructor, or the two ints come back swapped.
        dest.writeByte(this.connected ? (byte) 1 : (byte) 0);
        dest.writeInt(this.connectionType);
        dest.writeInt(this.lastActiveConnectionType);
    }

    private ConnectivityInfo(Parcel in) {
        // Any non-zero byte reads as connected.
        this.connected = in.readByte() != 0;
        this.connectionType = in.readInt();
        this.lastActiveConnectionType = in.readInt();
    }

    @NonNull
    @Override
    public String toString() {
        return "ConnectivityInfo{" +
               "connected=" + connected +
               ", connectionType=" + connectionType +
               ", lastActiveConnectionType=" + lastActiveConnectionType +
               '}';
    }
}
