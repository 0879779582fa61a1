/*
 * Runs a query with no variables and passes its data, possibly null, to one lazily built response.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.SimpleResponse
import cz.dortavo.cz.app.SimpleQuery

class SimpleRequest : ApiRequest<SimpleQuery.Data, SimpleResponse, SimpleQuery>() {
    /**
     * This field is public, so it can be read directly as well as through get(); both give the
     * same instance.
     */
    val response: SimpleResponse by lazy { SimpleResponse() }

    override fun buildResponse(input: Response<SimpleQuery.Data>) {
       response.buildData(input.data())
    }

    override fun getQuery(): SimpleQuery = SimpleQuery.builder()
        .build()

    override fun get(): SimpleResponse = response
}
