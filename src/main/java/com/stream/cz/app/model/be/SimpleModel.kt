/*
 * Holds a nullable id and name and parcels them as two strings.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel

data class SimpleModel(val id: String?, val name: String?) : BaseModel() {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<SimpleModel> {
        override fun createFromParcel(parcel: Parcel): SimpleModel {
            // Kotlin evaluates arguments left to right, so the first string read becomes id and
            // the second becomes name, matching writeToParcel.
            return SimpleModel(
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<SimpleModel?> {
            return arrayOfNulls(size)
        }
    }

}
