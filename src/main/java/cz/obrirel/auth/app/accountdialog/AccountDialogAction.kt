/*
 * Holds an account-dialog action's label and icon drawable resource, and serializes both through a
 * Parcel.
 */
package cz.obrirel.auth.app.accountdialog

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.DrawableRes

data class AccountDialogAction(
    override val label: String,
    @DrawableRes override val iconRes: Int
) : Parcelable, IAccountDialogAction
{
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(label)
        dest.writeInt(iconRes)
    }

    companion object CREATOR : Parcelable.Creator<AccountDialogAction> {
        /**
         * Reads the fields in the order writeToParcel wrote them, label then icon; a null label
         * throws.
         */
        override fun createFromParcel(parcel: Parcel) =
            AccountDialogAction(parcel.readString()!!, parcel.readInt())

        override fun newArray(size: Int) = arrayOfNulls<AccountDialogAction>(size)
    }
}
