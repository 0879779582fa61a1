/*
 * Requests recommended episodes for the given id and fills one lazily created
 * DetailRecommendedEpisodeResponse from the result.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.DetailRecommendedEpisodeResponse
import cz.dortavo.cz.app.RecommendedEpisodeRequestQuery

class DetailRecommendedEpisodeRequest(val id: String?) :
    ApiRequest<RecommendedEpisodeRequestQuery.Data, DetailRecommendedEpisodeResponse, RecommendedEpisodeRequestQuery>() {

    /**
     * Created on first access and kept for the request's lifetime, so every buildResponse call
     * feeds buildData on this same instance.
     */
    private val response: DetailRecommendedEpisodeResponse by lazy {
        DetailRecommendedEpisodeResponse()
    }

    override fun buildResponse(input: Response<RecommendedEpisodeRequestQuery.Data>) {
        input.data()?.let { response.buildData(it) }
    }

    override fun getQuery(): RecommendedEpisodeRequestQuery {
        return RecommendedEpisodeRequestQuery.builder()
            .id(id)
            .build()
    }

    /**
     * Never null: without data the response comes back as freshly constructed and unfilled.
     */
    override fun get(): DetailRecommendedEpisodeResponse {
        return response
    }
}
