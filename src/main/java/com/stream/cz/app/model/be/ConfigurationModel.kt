/*
 * Wraps a string-to-string configuration map and exposes views of it, plus four tag url names
 * looked up by fixed keys. For parceling, writeToParcel writes the entry count and then each key
 * and value in turn. CREATOR reads them back in that order into an insertion-ordered map.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel

data class ConfigurationModel(
    private val conf: Map<String, String>,
) : BaseModel() {
    val empty: Boolean
        get() = conf.isEmpty()

    val keys: Set<String>
        get() = conf.keys

    val values: Collection<String>
        get() = conf.values

    val entries: Set<Map.Entry<String, String>>
        get() = conf.entries

    /**
     * Each of these returns null when its key is absent from conf.
     */
    val continueWatching: String?
        get() = conf[CONTINUE_WATCHING]

    val favourite: String?
        get() = conf[FAVOURITE]

    val history: String?
        get() = conf[VIDEO_HISTORY]

    val watchLater: String?
        get() = conf[WATCH_LATER]

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(conf.size)
        for ((key, value) in conf) {
            parcel.writeString(key)
            parcel.writeString(value)
        }
    }

    companion object {
        private const val CONTINUE_WATCHING = "tag.continueWatching.urlName"
        private const val FAVOURITE = "tag.favourite.urlName"
        private const val VIDEO_HISTORY = "tag.videoHistory.urlName"
        private const val WATCH_LATER = "tag.watchLater.urlName"

        @JvmField
        val CREATOR: Parcelable.Creator<ConfigurationModel> = object : Parcelable.Creator<ConfigurationModel> {
            override fun createFromParcel(parcel: Parcel): ConfigurationModel {
                val size = parcel.readInt()
                // LinkedHashMap keeps entries in the order they were written, and the size serves
                // only as the initial capacity.
                val map = LinkedHashMap<String?, String?>(size)
                for (i in 0 until size) map[parcel.readString()] = parcel.readString()
                // readString is typed nullable, so the map is built with nullable types and then
                // cast to the declared non-null map type.
                @Suppress("UNCHECKED_CAST")
                return ConfigurationModel(map as Map<String, String>)
            }

            override fun newArray(size: Int): Array<ConfigurationModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
