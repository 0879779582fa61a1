/*
 * Groups a list of playable media under an optional title, and can pass through an Android Parcel.
 */
package cz.obrirel.lib_player.model

import android.os.Parcel
import android.os.Parcelable
import cz.obrirel.kommons.kexts.KParcelable

class Season() : KParcelable {
    var contents: MutableList<PlayerMedia> = ArrayList()
    var title: String? = null

    /**
     * toMutableList copies the given list, so later changes to the caller's list do not reach this
     * season.
     */
    constructor(title: String?, content: List<PlayerMedia>) : this() {
        this.title = title
        contents = content.toMutableList()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Season> {
            override fun createFromParcel(source: Parcel): Season = Season(source)
            override fun newArray(size: Int): Array<Season?> = arrayOfNulls(size)
        }
    }

    // Only the title is parcelled; contents start empty.
    constructor(parcel: Parcel) : this() {
        title = parcel.readString()
    }
}
