/*
 * Parcelable result of adding an item to watch later, where the success flag travels as a single
 * int, 1 or 0.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel

data class AddWatchLaterModel(override val success: Boolean) : BaseModel(), SuccessModel {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(if (success) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<AddWatchLaterModel> {
        /**
         * Any nonzero int reads back as true.
         */
        override fun createFromParcel(parcel: Parcel): AddWatchLaterModel =
            AddWatchLaterModel(parcel.readInt() != 0)

        override fun newArray(size: Int): Array<AddWatchLaterModel?> = arrayOfNulls(size)
    }
}
