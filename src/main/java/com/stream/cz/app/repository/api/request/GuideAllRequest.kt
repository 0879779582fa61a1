/*
 * Loads the guide with a page of playlists into one lazily created GuideAllResponse.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.GuideAllResponse
import cz.dortavo.cz.app.GuideAllQuery

class GuideAllRequest(val offset: Int, val limit: Int) :
    ApiRequest<GuideAllQuery.Data, GuideAllResponse, GuideAllQuery>() {

    private val response: GuideAllResponse by lazy {
        GuideAllResponse()
    }

    override fun buildResponse(input: Response<GuideAllQuery.Data>) {
        input.data()?.let {
            response.buildData(it)
        }
    }

    /**
     * The constructor's offset and limit become playlistOffset and playlistLimit, so they apply to
     * the playlists.
     */
    override fun getQuery(): GuideAllQuery {
        return GuideAllQuery.builder()
            .playlistLimit(limit)
            .playlistOffset(offset)
            .build()
    }

    /**
     * Non-null even if no data came back.
     */
    override fun get(): GuideAllResponse {
        return response
    }
}
