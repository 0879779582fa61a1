/*
 * Wraps a list of PromoModel and parcels it as a count followed by each element, rebuilding the
 * list in the same order on read.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.MultiModel

data class PromoModels(override val list: List<PromoModel>) : MultiModel<PromoModel>(list) {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(list.size)
        list.forEach { it.writeToParcel(dest, flags) }
    }

    companion object CREATOR : Parcelable.Creator<PromoModels> {
        override fun createFromParcel(parcel: Parcel): PromoModels {
            // The count read first sizes the list. An empty list was written as just 0, so it
            // reads back as an empty list.
            val list = List(parcel.readInt()) { PromoModel.createFromParcel(parcel) }
            return PromoModels(list)
        }

        override fun newArray(size: Int): Array<PromoModels?> {
            return arrayOfNulls(size)
        }
    }
}
