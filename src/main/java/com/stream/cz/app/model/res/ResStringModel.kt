/*
 * Carries one string resource id through a Parcel as a single int; built without an argument, it
 * holds R.string.empty.
 */
package com.stream.cz.app.model.res

import android.os.Parcel
import android.os.Parcelable

import com.stream.cz.app.R
import com.stream.cz.app.model.BaseModel

data class ResStringModel(
        val data: Int = R.string.empty
) : BaseModel() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeInt(data)
    }

    companion object CREATOR : Parcelable.Creator<ResStringModel> {

        override fun newArray(size: Int): Array<ResStringModel?> = arrayOfNulls(size)

        /**
         * No check is made that the int read back names a real string resource; it is used as
         * stored.
         */
        override fun createFromParcel(parcel: Parcel) = with(parcel) {
            return@with ResStringModel(
                    data = readInt()
            )
        }

    }

}
