/*
 * Builds TagSimilarData from a query result paired with a string that is passed along to
 * buildPOJO.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.TagSimilarData
import cz.dortavo.cz.app.TagSimilarQuery

class TagSimilarResponse : ApiResponse<Pair<TagSimilarQuery.Data, String>, TagSimilarData>() {

    private var data: TagSimilarData? = null

    override fun buildData(input: Pair<TagSimilarQuery.Data, String>) {
        // A new holder replaces data on each call; with null tags it stays unbuilt rather than
        // null.
        data = TagSimilarData().apply {
            input.first.tags()?.let {
                buildPOJO(it to input.second)
            }
        }
    }

    override fun get(): TagSimilarData? {
        return data
    }
}
