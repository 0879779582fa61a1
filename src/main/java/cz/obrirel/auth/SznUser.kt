/*
 * Identifies an account by name and numeric id and makes it Parcelable; CREATOR reads the fields
 * back in the same order writeToParcel writes them, the string first and then the int.
 */
package cz.obrirel.auth

import android.os.Parcel
import android.os.Parcelable

data class SznUser(
        val accountName: String,
        val userId: Int): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountName)
        parcel.writeInt(userId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SznUser> {
        override fun createFromParcel(parcel: Parcel): SznUser {
            // The !! throws if the parcel holds a null string.
            return SznUser(parcel.readString()!!, parcel.readInt())
        }

        override fun newArray(size: Int): Array<SznUser?> {
            return arrayOfNulls(size)
        }
    }
}
