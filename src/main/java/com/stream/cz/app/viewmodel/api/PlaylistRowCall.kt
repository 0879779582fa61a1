/*
 * Loads playlist rows, sending a private offset that starts at 1.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.repository.api.request.PlaylistRowRequest
import com.stream.cz.app.repository.api.response.PlaylistRowResponse

class PlaylistRowCall(ctx: Application) :
    ApiBaseCall<PlaylistModels, PlaylistRowResponse, PlaylistRowRequest>(ctx) {

    private var offset = 1

    override fun buildRequest(): PlaylistRowRequest {
        return PlaylistRowRequest(offset)
    }

    override fun handle(response: PlaylistRowResponse) {
        super.handle(response)
        apiCallback?.onData(response.get().get())
        // The offset advances after delivery, so the first request sends 1, the second 21 and the
        // third 41.
        offset += 20
    }
}
