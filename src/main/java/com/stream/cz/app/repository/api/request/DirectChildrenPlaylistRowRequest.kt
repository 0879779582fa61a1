/*
 * Asks for the direct children of a playlist row, chosen by id, offset and limit, and fills one
 * lazily created DirectChildrenPlaylistRowResponse.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.DirectChildrenPlaylistRowResponse
import cz.dortavo.cz.app.DirectChildrenPlaylistRowQuery

class DirectChildrenPlaylistRowRequest(
    val id: String?,
    val offset: Int,
    val limit: Int
) :
    ApiRequest<DirectChildrenPlaylistRowQuery.Data, DirectChildrenPlaylistRowResponse, DirectChildrenPlaylistRowQuery>() {

    /**
     * Every buildResponse call reuses this instance, and get() returns it even when no data came
     * back.
     */
    private val response: DirectChildrenPlaylistRowResponse by lazy {
        DirectChildrenPlaylistRowResponse()
    }

    override fun buildResponse(input: Response<DirectChildrenPlaylistRowQuery.Data>) {
        input.data()?.let {
            response.buildData(it)
        }
    }

    override fun getQuery(): DirectChildrenPlaylistRowQuery {
        // The id, offset and limit are sent exactly as given, with no range checks, so a negative
        // offset or limit reaches the query unchanged.
        return DirectChildrenPlaylistRowQuery.builder()
            .id(id)
            .limit(limit)
            .offset(offset)
            .build()
    }

    override fun get(): DirectChildrenPlaylistRowResponse {
        return response
    }
}
