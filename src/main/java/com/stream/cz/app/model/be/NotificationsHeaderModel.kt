/*
 * Carries a notification count as a Parcelable model; the count is the only value written to and
 * read from the Parcel.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel

class NotificationsHeaderModel (val count: Int)
    : BaseModel() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(count)
    }

    /**
     * Naming the companion CREATOR lets it serve as the Parcelable creator, reading back the
     * single int that writeToParcel wrote.
     */
    companion object CREATOR : Parcelable.Creator<NotificationsHeaderModel> {
        override fun createFromParcel(parcel: Parcel): NotificationsHeaderModel {
            return NotificationsHeaderModel(
                    parcel.readInt()
            )
        }
        override fun newArray(size: Int): Array<NotificationsHeaderModel?> {
            return arrayOfNulls(size)
        }
    }
}
