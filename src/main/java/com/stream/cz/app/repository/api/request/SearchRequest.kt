/*
 * Wraps one search as an Apollo GraphQL request. getQuery puts text, null included, into
 * SearchQuery. buildResponse turns returned data into a SearchResponse, and get hands that out
 * afterwards.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.SearchResponse
import cz.dortavo.cz.app.SearchQuery

class SearchRequest(val text: String?) :
    ApiRequest<SearchQuery.Data, SearchResponse, SearchQuery>() {

    /**
     * Null until a response carrying data has been built.
     */
    private var response: SearchResponse? = null

    override fun buildResponse(input: Response<SearchQuery.Data>) {
        // A response without data leaves the earlier response, or null, in place.
        input.data()?.let { data ->
            val value = SearchResponse()
            value.buildData(data)
            response = value
        }
    }

    override fun getQuery(): SearchQuery =
        SearchQuery.builder()
            .query(text)
            .build()

    override fun get(): SearchResponse? = response
}
