/*
 * Holds an enabled switch and an optional selfPromo string, parcelled as an int followed by a
 * nullable string. createFromParcel reads them back in that order.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel

data class PlayoutConfigModel(val enabled: Boolean, val selfPromo: String?) : BaseModel() {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayoutConfigModel> {
            override fun createFromParcel(parcel: Parcel): PlayoutConfigModel = PlayoutConfigModel(
                enabled = parcel.readInt() != 0, selfPromo = parcel.readString()
            )

            override fun newArray(size: Int): Array<PlayoutConfigModel?> = Array(size) { null }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The boolean is written as 1 or 0; on reading, any nonzero int counts as true.
        parcel.writeInt(if (enabled) 1 else 0)
        parcel.writeString(selfPromo)
    }
}
