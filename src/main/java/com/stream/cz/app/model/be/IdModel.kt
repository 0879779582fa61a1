/*
 * Pairs an id with an optional dotId and parcels both as strings in that order. CREATOR reads them
 * back the same way.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable

import com.stream.cz.app.model.BaseModel

data class IdModel(val id: String?,
                   val dotId: String? = null
) : BaseModel() {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(dotId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IdModel> {
            // Parcel strings carry null directly, so unlike HeaderDetailModel this needs no
            // presence flags.
            override fun createFromParcel(parcel: Parcel) = IdModel(
                    parcel.readString(),
                    parcel.readString()
            )

            override fun newArray(size: Int) = arrayOfNulls<IdModel>(size)
        }
    }
}
