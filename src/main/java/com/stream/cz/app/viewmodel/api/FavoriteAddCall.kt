/*
 * Adds a show to favorites by id. Setting the id first pushes a FavoriteAddModel(false) to the
 * callback; a later response forwards the server's model.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application
import com.stream.cz.app.model.be.FavoriteAddModel
import com.stream.cz.app.repository.api.request.FavoriteAddRequest
import com.stream.cz.app.repository.api.response.FavoriteAddResponse

class FavoriteAddCall(app: Application)
    : ApiBaseCall<FavoriteAddModel, FavoriteAddResponse, FavoriteAddRequest>(app) {

    var id: String? = null
        set(value) {
            field = value

            // Runs on every assignment, before any request is made, so the callback sees false
            // even if nothing is ever fetched.
            apiCallback?.onData(FavoriteAddModel(false))
        }

    override fun buildRequest() = FavoriteAddRequest(id)

    override fun handle(response: FavoriteAddResponse) {
        super.handle(response)

        // Null when the response has no data.
        apiCallback?.onData(response.get()?.get())
    }

    fun setShowId(id: String) {
        this.id = id
    }
}
