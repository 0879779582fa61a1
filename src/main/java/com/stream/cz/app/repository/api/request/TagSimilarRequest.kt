/*
 * Queries tags similar to a given id. It builds a new response for every result and pairs the data
 * with the id, using an empty string when the id is null.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.TagSimilarResponse
import cz.dortavo.cz.app.TagSimilarQuery

class TagSimilarRequest(val id: String?) : ApiRequest<TagSimilarQuery.Data, TagSimilarResponse, TagSimilarQuery>() {
    private var resp: TagSimilarResponse? = null
    override fun buildResponse(input: Response<TagSimilarQuery.Data>) {
        val response = TagSimilarResponse()
        input.data()?.let { response.buildData(it to id.orEmpty()) }

        // This is assigned even when the result had no data, so get() returns null only before the
        // first buildResponse call.
        resp = response
    }

    override fun getQuery(): TagSimilarQuery = TagSimilarQuery.builder()
        .id(id)
        .build()

    override fun get(): TagSimilarResponse? = resp
}
