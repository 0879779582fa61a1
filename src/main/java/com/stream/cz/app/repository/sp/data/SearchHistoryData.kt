/*
 * Restores the search history list from a stored JSON array string into a SearchHistoryModel. A
 * null input keeps the earlier model, which starts as null.
 */
package com.stream.cz.app.repository.sp.data

import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.model.app.SearchHistoryModel
import org.json.JSONArray
import org.json.JSONException

class SearchHistoryData: SPData<BaseModel> {

    private var model: SearchHistoryModel? = null

    override fun buildPOJO(input: Map<String, Any?>?) {
        if(input != null) {
            model = run {
                val result = arrayListOf<String>()

                // Keys are ignored: the first non-empty String value in the map's iteration order
                // is parsed. A missing or malformed value yields an empty history. For example,
                // "[\"cats\",\"dogs\"]" gives cats and dogs.
                val history = input.values.filterNotNull().filterIsInstance<String>().find { it.isNotEmpty() }?.let {
                    try {
                        JSONArray(it)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        JSONArray()
                    }
                } ?: JSONArray()

                for (position in 0 until history.length()) {
                    val entry = history.optString(position)

                    result.add(entry)
                }

               SearchHistoryModel(
                   result
               )
            }
        }
    }

    override fun get(): SearchHistoryModel? {
        return model
    }
}
