/*
 * Holds one consent entry, a name, an on/off state and an expiration time, read from a JSON object
 * or a parcel and written back to a parcel in the same field order.
 */
package cz.obrirel.cmp.model

import android.os.Parcel
import android.os.Parcelable
import org.json.JSONObject

class ConsentItem : android.os.Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ConsentItem> {
            override fun createFromParcel(parcel: Parcel): ConsentItem {
                return ConsentItem(parcel)
            }

            override fun newArray(size: Int): Array<ConsentItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    var name: String?
    var state: Boolean
    /**
     * Both constructors overwrite this default; from JSON an absent expirationTime becomes 0
     * through optLong.
     */
    var expirationTime: Long = Long.MIN_VALUE

    constructor(obj: JSONObject) {
        // An absent name becomes an empty string and an absent state becomes false.
        name = obj.optString("name")
        state = obj.optBoolean("state", false)
        expirationTime = obj.optLong("expirationTime")
    }

    /**
     * Reads name, state then expirationTime, the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) {
        name = parcel.readString()
        state = parcel.readByte() != 0.toByte()
        expirationTime = parcel.readLong()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeByte(if (state) 1 else 0)
        parcel.writeLong(expirationTime)
    }

    override fun describeContents(): Int {
        return 0
    }
}
