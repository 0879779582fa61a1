/*
 * Wraps a list of playouts together with their PlayoutConfigModel and makes the pair parcelable.
 * writeToParcel writes the list size, then each playout through PlayoutModel.writeToParcel, and
 * finally the config. CREATOR reads the parts back in that same order.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.MultiModel

data class PlayoutModels(
    // Playouts
    override val list: List<PlayoutModel>,
    val config: PlayoutConfigModel
) : MultiModel<PlayoutModel>(list) {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list.size)
        for (playout in list) {
            playout.writeToParcel(parcel, flags)
        }
        config.writeToParcel(parcel, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PlayoutModels> = object : Parcelable.Creator<PlayoutModels> {
            override fun createFromParcel(parcel: Parcel): PlayoutModels {
                return PlayoutModels(
                    List(parcel.readInt()) { PlayoutModel.CREATOR.createFromParcel(parcel) },
                    PlayoutConfigModel.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<PlayoutModels?> {
                return arrayOfNulls(size)
            }
        }
    }
}
