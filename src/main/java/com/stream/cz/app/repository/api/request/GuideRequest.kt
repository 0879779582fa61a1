/*
 * Fetches the argument-free guide query and fills one lazily created GuideResponse from its data.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.GuideResponse
import cz.dortavo.cz.app.GuideQuery

class GuideRequest : ApiRequest<GuideQuery.Data, GuideResponse, GuideQuery>() {

    private val response: GuideResponse by lazy {
        GuideResponse()
    }

    override fun buildResponse(input: Response<GuideQuery.Data>) {
        input.data()?.let {
            response.buildData(it)
        }
    }

    /**
     * Declared nullable, but it constructs the query directly, so it never returns null here.
     */
    override fun getQuery(): GuideQuery? {
        return GuideQuery()
    }

    override fun get(): GuideResponse {
        return response
    }
}
