/*
 * Fetches recommended episodes for the IdModel in id, sending only its inner id. It delivers the
 * EpisodeModels as a state-2 message, then sets lock to false.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.repository.api.request.DetailRecommendedEpisodeRequest
import com.stream.cz.app.repository.api.response.DetailRecommendedEpisodeResponse

class RecommendedCall(ctx: Application) :
    MessageApiCall<EpisodeModels, DetailRecommendedEpisodeResponse, DetailRecommendedEpisodeRequest>(
        ctx
    ) {

    var id: IdModel? = null

    override fun buildRequest(): DetailRecommendedEpisodeRequest {
        // If id is unset, null is passed to the request.
        return DetailRecommendedEpisodeRequest(id?.id)
    }

    override fun handle(response: DetailRecommendedEpisodeResponse) {
        super.handle(response)
        apiCallback?.onData(MessageModel(2, response.get().get()))
        lock.value = false
    }
}
