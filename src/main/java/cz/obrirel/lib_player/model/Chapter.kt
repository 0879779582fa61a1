/*
 * Holds one chapter of a media item: its start position, an optional image URL and an optional
 * title, sortable by start and passable through an Android Parcel. writeToParcel and the Parcel
 * constructor must keep the same field order (start, imageUrl, then title), because a Parcel gives
 * values back in the order they were written.
 */
package cz.obrirel.lib_player.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.kommons.kexts.KParcelable

class Chapter() : Comparable<Chapter>, KParcelable {
    var start: Long = 0
    var imageUrl: String? = null
    var title: String? = null

    /**
     * Orders by whole thousands of start, so chapters whose starts fall in the same thousand
     * compare equal.
     */
    override fun compareTo(other: Chapter) = Math.floorDiv(start, 1000L).compareTo(Math.floorDiv(other.start, 1000L))

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(start)
        dest.writeString(imageUrl)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Chapter> {
            override fun createFromParcel(source: Parcel): Chapter = Chapter(source)
            override fun newArray(size: Int): Array<Chapter?> = arrayOfNulls(size)
        }
    }

    constructor(parcel: Parcel) : this() {
        start = parcel.readLong()
        imageUrl = parcel.readString()
        title = parcel.readString()
    }
}
