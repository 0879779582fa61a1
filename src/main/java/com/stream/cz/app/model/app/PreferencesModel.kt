/*
 * Holds user preference values and flattens them into an Android Parcel. createFromParcel rebuilds
 * the object by reading the fields back in exactly the order writeToParcel wrote them.
 */
package com.stream.cz.app.model.app

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel

data class PreferencesModel(
    var wifiOnly: Boolean = true,
    var autoRemove: Boolean,
    var quality: Int,
    var space: Long,
    var stagingEnabled: Boolean,
    var stagingApi: Boolean
) : BaseModel() {

    /**
     * Booleans are written as the ints 1 or 0. This write order must match the read order in
     * createFromParcel, or values land in the wrong fields.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(if (wifiOnly) 1 else 0)
            writeInt(if (autoRemove) 1 else 0)
            writeInt(quality)
            writeLong(space)
            writeInt(if (stagingEnabled) 1 else 0)
            writeInt(if (stagingApi) 1 else 0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<PreferencesModel> {
        override fun createFromParcel(parcel: Parcel): PreferencesModel {
            return PreferencesModel(
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<PreferencesModel?> = arrayOfNulls(size)
    }
}
