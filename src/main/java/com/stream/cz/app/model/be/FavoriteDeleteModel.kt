/*
 * Holds the success flag of a favourite-delete result and sends it through a Parcel. It encodes
 * the Boolean as 1 or 0, and CREATOR decodes it.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable

import com.stream.cz.app.model.BaseModel

data class FavoriteDeleteModel(
        override var success: Boolean=false
) : BaseModel(), SuccessModel {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (success) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FavoriteDeleteModel> {
            // A nonzero int gives true, so the 1 written for success survives the round trip.
            override fun createFromParcel(parcel: Parcel) = FavoriteDeleteModel(parcel.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<FavoriteDeleteModel>(size)
        }
    }
}
