/*
 * Builds SearchHistoryData from the map through buildPOJO only when the map is non-null; a null
 * map keeps the last built value, which starts as null.
 */
package com.stream.cz.app.repository.sp.response

import com.stream.cz.app.repository.sp.data.SearchHistoryData

class SearchHistoryResponse : SPResponse<SearchHistoryData> {

    private var data: SearchHistoryData? = null

    override fun buildData(input: Map<String, Any?>?) {
        input?.let {
            val built = SearchHistoryData()
            built.buildPOJO(it)
            data = built
        }
    }

    override fun get(): SearchHistoryData? = data
}
