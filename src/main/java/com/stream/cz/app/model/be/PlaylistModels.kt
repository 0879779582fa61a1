/*
 * Wraps a list of PlaylistModel and parcels it as an int count followed by each playlist in order.
 * createFromParcel reads the count, then rebuilds that many playlists into a new ArrayList.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.MultiModel

data class PlaylistModels(override val list: List<PlaylistModel>) : MultiModel<PlaylistModel>(list) {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlaylistModels> {
            override fun createFromParcel(parcel: Parcel): PlaylistModels =
                PlaylistModels(arrayListOf<PlaylistModel>().apply {
                    // The count is read first; a count of 0 yields an empty list.
                    repeat(parcel.readInt()) {
                        add(PlaylistModel.CREATOR.createFromParcel(parcel))
                    }
                })

            override fun newArray(size: Int): Array<PlaylistModels?> = Array(size) { null }
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size must come first, because the reader uses it to know how many playlists follow.
        parcel.writeInt(list.size)
        list.forEach {
            it.writeToParcel(parcel, flags)
        }
    }
}
