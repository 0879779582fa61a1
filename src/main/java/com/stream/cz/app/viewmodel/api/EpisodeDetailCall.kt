/*
 * Requests the detail of one episode by its IdModel and delivers the result.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.repository.api.request.EpisodeDetailRequest
import com.stream.cz.app.repository.api.response.EpisodeDetailResponse

class EpisodeDetailCall(app: Application)
    : ApiBaseCall<EpisodeModel, EpisodeDetailResponse, EpisodeDetailRequest>(app) {

    var id: IdModel? = null
        set(value) {
            field = value
        }

    /**
     * A null id or a null inner id is sent as null.
     */
    override fun buildRequest() = EpisodeDetailRequest(id?.id)

    override fun handle(response: EpisodeDetailResponse) {
        super.handle(response)

        val eps = response.get().get()

        // Releases the lock only after delivery.
        apiCallback?.onData(eps)
        lock.value = false
    }
}
