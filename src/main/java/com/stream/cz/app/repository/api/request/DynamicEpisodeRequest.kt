/*
 * Builds a cursor-paged episode query for a tag and, when data arrives, replaces its
 * DynamicEpisodeResponse with a new one filled from that data.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.DynamicEpisodeResponse
import cz.dortavo.cz.app.DynamicEpisodesQuery

class DynamicEpisodeRequest(
    private val tag: String,
    private val cursor: String?,
    private val first: Int
) : ApiRequest<DynamicEpisodesQuery.Data, DynamicEpisodeResponse, DynamicEpisodesQuery>() {

    private var response: DynamicEpisodeResponse? = null

    /**
     * Without data the previous response, or null before any data, stays in place.
     */
    override fun buildResponse(input: Response<DynamicEpisodesQuery.Data>) {
        input.data()?.let {
            response = DynamicEpisodeResponse().also { respo ->
                respo.buildData(it)
            }
        }
    }

    override fun get(): DynamicEpisodeResponse? {
        return response
    }

    override fun getQuery(): DynamicEpisodesQuery {
        val builder = DynamicEpisodesQuery.builder()
            .tag(tag)
        // A null cursor is left out of the query rather than sent as null.
        cursor?.let { builder.cursor(it) }
        // A negative first, such as -1, omits the page size; 0 and above are sent as given.
        if (first >= 0) {
            builder.first(first)
        }
        return builder
            .build()
    }
}
