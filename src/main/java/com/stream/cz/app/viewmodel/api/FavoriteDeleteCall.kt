/*
 * Removes a show from favorites. The private id can only be set through setShowId, which
 * immediately pushes FavoriteDeleteModel(false) to the callback.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application
import com.stream.cz.app.model.be.FavoriteDeleteModel
import com.stream.cz.app.repository.api.request.FavoriteDeleteRequest
import com.stream.cz.app.repository.api.response.FavoriteDeleteResponse

class FavoriteDeleteCall(app: Application)
    : ApiBaseCall<FavoriteDeleteModel, FavoriteDeleteResponse, FavoriteDeleteRequest>(app) {

    private var id: String? = null
        set(value) {
            field = value

            // Runs on every assignment, before any request is built.
            apiCallback?.onData(FavoriteDeleteModel(false))
        }

    override fun buildRequest() = FavoriteDeleteRequest(id)

    override fun handle(response: FavoriteDeleteResponse) {
        super.handle(response)

        // Forwards the server's model, or null when the response has none.
        apiCallback?.onData(response.get()?.get())
    }

    fun setShowId(id: String) {
        this.id = id
    }
}
