/*
 * Wraps a query with no variables and copies its result into one lazily created response that is
 * kept for the life of the request.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.NextVideoTagResponse
import cz.dortavo.cz.app.NextVideoTagQuery

class NextVideoTagRequest : ApiRequest<NextVideoTagQuery.Data, NextVideoTagResponse, NextVideoTagQuery>() {
    private val response: NextVideoTagResponse by lazy { NextVideoTagResponse() }
    override fun buildResponse(input: Response<NextVideoTagQuery.Data>) {
        // Only a result carrying data is copied in; otherwise get() returns the empty instance.
        input.data()?.let { response.buildData(it) }
    }

    override fun getQuery(): NextVideoTagQuery = NextVideoTagQuery.builder()
        .build()

    override fun get(): NextVideoTagResponse = response
}
