/*
 * Builds fresh SearchData on each buildData call from episode and tag search results; get returns
 * null until buildData has run.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.SearchData
import cz.dortavo.cz.app.SearchQuery

class SearchResponse : ApiResponse<SearchQuery.Data, SearchData>() {

    private var data: SearchData? = null

    override fun buildData(input: SearchQuery.Data) {
        data = SearchData().apply {
            // Missing lists become empty, so neither side of the pair is null.
            buildPOJO(
                input.searchEpisode()?.toList().orEmpty() to input.searchTag()?.toList().orEmpty()
            )
        }
    }

    override fun get(): SearchData? {
        return data
    }
}
