/*
 * Builds a related-videos query from an id and a limit and collects the result into one response
 * object that get() hands back.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.OriginRelatedVideosResponse
import cz.dortavo.cz.app.OriginRelatedVideosQuery

class OriginRelatedVideosRequest(
    val id: String?,
    val limit: Int
) : ApiRequest<OriginRelatedVideosQuery.Data, OriginRelatedVideosResponse, OriginRelatedVideosQuery>(){
    private val response: OriginRelatedVideosResponse by lazy { OriginRelatedVideosResponse() }
    override fun buildResponse(input: Response<OriginRelatedVideosQuery.Data>) {
        // A result without data leaves the response empty but still non-null.
        input.data()?.let { data -> response.buildData(data) }
    }

    override fun getQuery(): OriginRelatedVideosQuery = OriginRelatedVideosQuery.builder()
        .id(id)
        .limit(limit)
        .build()

    override fun get(): OriginRelatedVideosResponse = response
}
