/*
 * Requests playlist rows by offset and limit and copies the result into a single reused response
 * that get() returns.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.PlaylistRowResponse
import cz.dortavo.cz.app.PlaylistRowQuery

/**
 * When the caller gives only an offset, the limit defaults to 20.
 */
class PlaylistRowRequest(
    val offset: Int,
    val limit: Int = 20
) : ApiRequest<PlaylistRowQuery.Data, PlaylistRowResponse, PlaylistRowQuery>() {
    private val response: PlaylistRowResponse by lazy { PlaylistRowResponse() }
    override fun buildResponse(input: Response<PlaylistRowQuery.Data>) {
        // A result without data leaves the response empty but still non-null.
        input.data()?.let { response.buildData(it) }
    }

    override fun getQuery(): PlaylistRowQuery = PlaylistRowQuery.builder()
        .limit(limit)
        .offset(offset)
        .build()

    override fun get(): PlaylistRowResponse = response
}
