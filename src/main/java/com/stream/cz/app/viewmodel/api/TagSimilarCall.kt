/*
 * Fetches items similar to a tag: buildRequest wraps the current id, which may be null, and handle
 * passes the unwrapped response content, possibly null, to the callback.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.be.OriginModels
import com.stream.cz.app.repository.api.request.TagSimilarRequest
import com.stream.cz.app.repository.api.response.TagSimilarResponse

class TagSimilarCall(app: Application) :
    ApiBaseCall<OriginModels, TagSimilarResponse, TagSimilarRequest>(app) {

    var id: String? = null

    override fun buildRequest(): TagSimilarRequest = TagSimilarRequest(id)

    override fun handle(response: TagSimilarResponse) {
        super.handle(response)
        apiCallback?.onData(response.get()?.get())
    }
}
