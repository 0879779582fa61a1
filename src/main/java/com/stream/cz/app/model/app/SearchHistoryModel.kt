/*
 * Keeps a short list of recent search queries and passes it through a Parcel as a string list.
 */
package com.stream.cz.app.model.app

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel

data class SearchHistoryModel(
    var history: List<String> = mutableListOf()
) : BaseModel() {

    // Newest query first, duplicates removed, limited to MAX_KEPT_HISTORY entries
    fun addToHistory(query: String) {
        // Example: for history [a, b, c, d], query c gives [c, a, b, c, d], and distinct keeps the
        // first c, giving [c, a, b, d]. A new query e gives [e, a, b, c] after take.
        history = history.toMutableList().apply { add(0, query) }.distinct().take(MAX_KEPT_HISTORY).toList()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeStringList(history)
        }
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<SearchHistoryModel> {
        const val MAX_KEPT_HISTORY = 4

        override fun createFromParcel(parcel: Parcel): SearchHistoryModel {
            return SearchHistoryModel(parcel.createStringArrayList())
        }

        override fun newArray(size: Int): Array<SearchHistoryModel?> = arrayOfNulls(size)
    }
}
