/*
 * Fetches details for one tag id. Each time a result brings data, the stored response is replaced
 * with a new one.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.TagDetailResponse
import cz.dortavo.cz.app.TagDetailQuery

class TagDetailRequest(val id: String?) :
    ApiRequest<TagDetailQuery.Data, TagDetailResponse, TagDetailQuery>() {

    private var response: TagDetailResponse? = null

    override fun buildResponse(input: Response<TagDetailQuery.Data>) {
        input.data()?.let { data ->
            val value = TagDetailResponse()
            value.buildData(data)
            response = value
        }
    }

    override fun getQuery(): TagDetailQuery =
        TagDetailQuery.builder()
            .id(id)
            .build()

    /**
     * Returns null until a result with data has been handled, so callers must check for null.
     */
    override fun get(): TagDetailResponse? = response

}
