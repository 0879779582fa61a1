/*
 * Parcelable result of deleting an item from watch later, where success may be null. The parcel
 * holds a 0 flag for null, or a 1 flag followed by 1 or 0.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel

data class DeleteWatchLaterModel(override val success: Boolean?) : BaseModel(), SuccessModel {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(
            when (success) {
                null -> 0
                else -> {
                    // This inner write runs while the when is evaluated, before the outer
                    // writeInt, so true yields the ints 1, 1.
                    parcel.writeInt(1)
                    if (success) 1 else 0
                }
            }
        )
    }

    companion object CREATOR : Parcelable.Creator<DeleteWatchLaterModel> {
        override fun createFromParcel(parcel: Parcel): DeleteWatchLaterModel =
            DeleteWatchLaterModel(
                when (parcel.readInt()) {
                    // A zero flag means null and no value follows.
                    0 -> null
                    else -> parcel.readInt() != 0
                },
            )

        override fun newArray(size: Int): Array<DeleteWatchLaterModel?> {
            return arrayOfNulls(size)
        }
    }
}
