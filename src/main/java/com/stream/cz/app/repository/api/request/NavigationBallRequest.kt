/*
 * Describes a navigation query capped at a caller-chosen limit and turns its result into a single
 * response object that get() returns.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.NavigationBallResponse
import cz.dortavo.cz.app.NavigationRequestQuery

class NavigationBallRequest(val limit: Int) : ApiRequest<NavigationRequestQuery.Data,
        NavigationBallResponse, NavigationRequestQuery>() {
    private val response: NavigationBallResponse by lazy { NavigationBallResponse() }

    override fun buildResponse(input: Response<NavigationRequestQuery.Data>) {
        // A result without data leaves the lazily created response unfilled, but get() still
        // returns that same non-null instance.
        input.data()?.let { data -> response.buildData(data) }
    }

    override fun getQuery(): NavigationRequestQuery =
        NavigationRequestQuery.builder()
            .limit(limit)
            .build()

    override fun get(): NavigationBallResponse = response
}
