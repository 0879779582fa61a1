/*
 * Holds account, rus, recommending, avatarUrl, said and ageRestriction and writes them to a Parcel
 * in that order. createFromParcel reads them back by position.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel

data class UserModel(val account: String, val rus: Int, val recommending: Boolean, val avatarUrl: String?,
                     val said: String?, val ageRestriction: Int = 0) : BaseModel() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(account)
        dest.writeInt(rus)
        // recommending is stored as 1 or 0, and the reader treats any non-zero int as true.
        dest.writeInt(if (recommending) 1 else 0)
        dest.writeString(avatarUrl)
        dest.writeString(said)
        dest.writeInt(ageRestriction)
    }

    companion object CREATOR : Parcelable.Creator<UserModel> {
        const val EMPTY_NAME = ""
        const val EMPTY_RUS = Int.MIN_VALUE

        override fun createFromParcel(parcel: Parcel): UserModel {
            // account is non-null, so its string is asserted with !!. A null in that slot throws
            // NullPointerException during creation.
            return UserModel(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<UserModel?> {
            return arrayOfNulls(size)
        }
    }

}
