/*
 * Requests PlayoutModels for the Calendar given at construction and passes them to the callback.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.be.PlayoutModels
import com.stream.cz.app.repository.api.request.PlayoutRequest
import com.stream.cz.app.repository.api.response.PlayoutResponse

import java.util.Calendar

class PlayoutCall(ctx: Application, val cal: Calendar) :
    ApiBaseCall<PlayoutModels, PlayoutResponse, PlayoutRequest>(ctx) {

    override fun buildRequest(): PlayoutRequest {
        return PlayoutRequest(cal)
    }

    override fun handle(response: PlayoutResponse) {
        super.handle(response)
        val model = response.get().get()
        // A null payload is dropped, so the callback is not called at all instead of receiving
        // null.
        if (model != null)
            apiCallback?.onData(model)
    }
}
