/*
 * Fetches one episode's detail by id into a lazily created EpisodeDetailResponse that get() always
 * returns.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.EpisodeDetailResponse
import cz.dortavo.cz.app.DetailEpisodeRequestQuery

class EpisodeDetailRequest(val id: String?) :
    ApiRequest<DetailEpisodeRequestQuery.Data, EpisodeDetailResponse, DetailEpisodeRequestQuery>() {

    /**
     * Shared across buildResponse calls; with no data it stays as constructed, so callers get an
     * unfilled object rather than null.
     */
    private val response: EpisodeDetailResponse by lazy {
        EpisodeDetailResponse()
    }

    override fun buildResponse(input: Response<DetailEpisodeRequestQuery.Data>) {
        input.data()?.let { response.buildData(it) }
    }

    override fun getQuery(): DetailEpisodeRequestQuery {
        return DetailEpisodeRequestQuery.builder()
            .id(id)
            .build()
    }

    override fun get(): EpisodeDetailResponse {
        return response
    }
}
