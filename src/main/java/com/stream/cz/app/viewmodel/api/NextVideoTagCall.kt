/*
 * Requests the next video tag with a parameterless request and passes the resulting IdModel to the
 * callback.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.repository.api.request.NextVideoTagRequest
import com.stream.cz.app.repository.api.response.NextVideoTagResponse

class NextVideoTagCall(ctx: Application) :
    ApiBaseCall<IdModel, NextVideoTagResponse, NextVideoTagRequest>(ctx) {
    override fun buildRequest(): NextVideoTagRequest {
        return NextVideoTagRequest()
    }

    override fun handle(response: NextVideoTagResponse) {
        super.handle(response)
        // Only the callback runs after super.handle; lock is not changed here.
        apiCallback?.onData(response.get().get())
    }
}
