/*
 * Carries a single dialogShown flag and moves it through a Parcel as an int.
 */
package com.stream.cz.app.model.app

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel

data class RollbackToStreamModel(
    val dialogShown: Boolean
) : BaseModel() {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(if (dialogShown) 1 else 0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<RollbackToStreamModel> {
        override fun createFromParcel(parcel: Parcel): RollbackToStreamModel {
            // Any nonzero int reads back as true, which matches the 1 that writeToParcel writes
            // for true.
            return RollbackToStreamModel(parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<RollbackToStreamModel?> = arrayOfNulls(size)
    }
}
