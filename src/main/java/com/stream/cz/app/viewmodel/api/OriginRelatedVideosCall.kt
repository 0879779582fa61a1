/*
 * Fetches related videos for the origin id in a single request of id and limit, without using
 * offset or hasNext. It delivers the PlaylistModels as a state-2 message, then sets lock to false.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.repository.api.request.OriginRelatedVideosRequest
import com.stream.cz.app.repository.api.response.OriginRelatedVideosResponse

class OriginRelatedVideosCall(ctx: Application) :
    MessageApiCall<PlaylistModels, OriginRelatedVideosResponse, OriginRelatedVideosRequest>(ctx) {

    /**
     * This is read when the request is built, so set it before the call runs.
     */
    var id: String? = null

    override fun buildRequest(): OriginRelatedVideosRequest {
        return OriginRelatedVideosRequest(id, limit)
    }

    override fun handle(response: OriginRelatedVideosResponse) {
        super.handle(response)
        val model = response.get().get()
        apiCallback?.onData(MessageModel(2, model))
        lock.value = false
    }

}
