/*
 * Sends the add-watch-later mutation for one episode: getQuery puts the episode's id into the
 * mutation, buildResponse passes the result's data into the single AddWatchLaterResponse made with
 * the request, and get returns it typed only as ApiResponse<*, *>.
 */
package com.stream.cz.app.repository.api.request.watchlater

import com.apollographql.apollo.api.Response
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.repository.api.request.ApiRequest
import com.stream.cz.app.repository.api.response.AddWatchLaterResponse
import com.stream.cz.app.repository.api.response.ApiResponse

import cz.dortavo.cz.app.AddWatchLaterMutation

class AddWatchLaterRequest(
    val episodeId: IdModel
) : ApiRequest<AddWatchLaterMutation.Data, ApiResponse<*, *>, AddWatchLaterMutation>() {

    private val response = AddWatchLaterResponse()

    override fun buildResponse(input: Response<AddWatchLaterMutation.Data>) {
        // Unlike ZpravyLastRequest, null data is passed on to the response rather than skipped.
        response.buildData(input.data())
    }

    override fun getQuery(): AddWatchLaterMutation {
        return AddWatchLaterMutation
            .builder()
            .episodeId(episodeId.id)
            .build()
    }

    override fun get(): ApiResponse<*, *> {
        return response
    }
}
