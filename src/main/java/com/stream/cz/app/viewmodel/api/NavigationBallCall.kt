/*
 * Loads navigation-ball origins with a request built from BALL_LIMIT. It passes the response's
 * OriginModels straight to the callback, then sets lock to false.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.be.OriginModels
import com.stream.cz.app.repository.api.request.NavigationBallRequest
import com.stream.cz.app.repository.api.response.NavigationBallResponse

class NavigationBallCall(ctx: Application) :
    ApiBaseCall<OriginModels, NavigationBallResponse, NavigationBallRequest>(ctx) {
    companion object {
        /**
         * This fixed count is sent with every request.
         */
        const val BALL_LIMIT = 60
    }

    override fun buildRequest(): NavigationBallRequest {
        return NavigationBallRequest(BALL_LIMIT)
    }

    override fun handle(response: NavigationBallResponse) {
        super.handle(response)
        apiCallback?.onData(response.get().get())
        lock.value = false
    }
}
