/*
 * Holds the success flag of a favourite-add result and passes it through an Android Parcel. The
 * Boolean is written as an int so that CREATOR can rebuild the model.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable

import com.stream.cz.app.model.BaseModel

data class FavoriteAddModel(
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
        val CREATOR = object : Parcelable.Creator<FavoriteAddModel> {
            // Any nonzero int reads back as true, which matches the 1 or 0 written by
            // writeToParcel.
            override fun createFromParcel(parcel: Parcel) = FavoriteAddModel(parcel.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<FavoriteAddModel>(size)
        }
    }
}
