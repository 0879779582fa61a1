/*
 * Holds the selected storage code, an sdCard flag and a forcedChangeToInternal flag, and sends all
 * three through a Parcel in a fixed order. The companion also holds string key constants and the
 * INTERNAL and EXTERNAL codes that IStorage limits storage to.
 */
package com.stream.cz.app.model.app

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import com.stream.cz.app.model.BaseModel

data class StorageModel(
    @IStorage
    val storage: Int = INTERNAL,
    val sdCard: Boolean = false,
    val forcedChangeToInternal: Boolean = false
) : BaseModel() {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeInt(storage)
            writeInt(if (sdCard) 1 else 0)
            writeInt(if (forcedChangeToInternal) 1 else 0)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<StorageModel> {

        const val STORAGE = "storage"
        const val SD_CARD = "sdCard"
        const val SD_CARD_REMOVAL = "sdCardRemoval"

        const val INTERNAL = 0
        const val EXTERNAL = 1

        override fun createFromParcel(parcel: Parcel): StorageModel {
            // Reads the three ints in the order they were written. The storage value is used as
            // read, with no check against INTERNAL or EXTERNAL.
            return StorageModel(parcel.readInt(), parcel.readInt() != 0, parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<StorageModel?> = arrayOfNulls(size)
    }

    @IntDef(INTERNAL, EXTERNAL)
    @Retention(AnnotationRetention.RUNTIME)
    annotation class IStorage
}
