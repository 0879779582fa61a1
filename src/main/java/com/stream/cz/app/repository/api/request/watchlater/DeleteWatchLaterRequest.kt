/*
 * Sends the delete-watch-later mutation for one episode: getQuery puts episodeId.id into the
 * mutation, buildResponse hands the result's data to the single DeleteWatchLaterResponse made with
 * the request, and get returns it with its concrete type.
 */
package com.stream.cz.app.repository.api.request.watchlater

import com.apollographql.apollo.api.Response
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.repository.api.request.ApiRequest
import com.stream.cz.app.repository.api.response.DeleteWatchLaterResponse

import cz.dortavo.cz.app.DeleteWatchLaterMutation

class DeleteWatchLaterRequest(
    val episodeId: IdModel
) : ApiRequest<DeleteWatchLaterMutation.Data, DeleteWatchLaterResponse, DeleteWatchLaterMutation>() {

    private val response = DeleteWatchLaterResponse()

    override fun buildResponse(input: Response<DeleteWatchLaterMutation.Data>) {
        // Null data is passed on to the response rather than skipped.
        response.buildData(input.data())
    }

    override fun getQuery(): DeleteWatchLaterMutation {
        return DeleteWatchLaterMutation
            .builder()
            .episodeId(episodeId.id)
            .build()
    }

    override fun get(): DeleteWatchLaterResponse {
        return response
    }
}
