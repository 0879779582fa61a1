/*
 * Adapts ZpravyLastQuery to ApiRequest: getQuery builds the query with no arguments, and get hands
 * back the one response object that buildResponse fills.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.ZpravyLastResponse

import cz.dortavo.cz.app.ZpravyLastQuery

class ZpravyLastRequest : ApiRequest<ZpravyLastQuery.Data, ZpravyLastResponse, ZpravyLastQuery>() {

    private val response by lazy { ZpravyLastResponse() }

    override fun buildResponse(input: Response<ZpravyLastQuery.Data>) {
        // A result without data leaves the lazily created response unfilled instead of failing.
        input.data()?.let { response.buildData(it) }
    }

    override fun getQuery(): ZpravyLastQuery {
        return ZpravyLastQuery.builder().build()
    }

    override fun get(): ZpravyLastResponse {
        return response
    }

}
