/*
 * Holds a mutable start and end pair of long values and parcels them as two longs, start first.
 * createFromParcel reads them back in that same order, so swapping either side would swap the
 * values.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel

data class PlayoutAdModel(var relativeStart: Long, var relativeEnd: Long) : BaseModel() {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlayoutAdModel> {
            override fun createFromParcel(parcel: Parcel): PlayoutAdModel = PlayoutAdModel(
                relativeStart = parcel.readLong(), relativeEnd = parcel.readLong()
            )

            override fun newArray(size: Int): Array<PlayoutAdModel?> = Array(size) { null }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(relativeStart)
        parcel.writeLong(relativeEnd)
    }
}
