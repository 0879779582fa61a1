/*
 * Wraps a promo banner query that takes no variables. It hands the result's data, null included,
 * to a lazily created response that get() always returns.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.PromoBannerResponse
import cz.dortavo.cz.app.PromoBannerQuery

class PromoBannerRequest : ApiRequest<PromoBannerQuery.Data, PromoBannerResponse, PromoBannerQuery>() {
    private val response: PromoBannerResponse by lazy { PromoBannerResponse() }

    override fun buildResponse(input: Response<PromoBannerQuery.Data>) { response.buildData(input.data())}

    /**
     * The query is constructed directly, with no variables.
     */
    override fun getQuery(): PromoBannerQuery = PromoBannerQuery()

    override fun get(): PromoBannerResponse = response
}
