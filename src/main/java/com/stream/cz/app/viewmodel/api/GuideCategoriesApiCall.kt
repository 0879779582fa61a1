/*
 * Requests guide categories and hands the callback a PlaylistModels, which is empty when the
 * response has none, then sets lock to false.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.repository.api.request.GuideRequest
import com.stream.cz.app.repository.api.response.GuideResponse

class GuideCategoriesApiCall(ctx: Application) :
    ApiBaseCall<PlaylistModels, GuideResponse, GuideRequest>(ctx) {
    override fun buildRequest(): GuideRequest {
        return GuideRequest()
    }

    override fun handle(response: GuideResponse) {
        super.handle(response)
        apiCallback?.onData(response.get()?.get() ?: PlaylistModels(arrayListOf()))
        // This is cleared only after the callback has returned.
        lock.value = false
    }
}
