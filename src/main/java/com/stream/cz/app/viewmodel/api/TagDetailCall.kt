/*
 * Requests a HeaderDetailModel for id and passes it to the callback.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.be.HeaderDetailModel
import com.stream.cz.app.repository.api.request.TagDetailRequest
import com.stream.cz.app.repository.api.response.TagDetailResponse

class TagDetailCall(app: Application) :
    ApiBaseCall<HeaderDetailModel, TagDetailResponse?, TagDetailRequest>(app) {
    var id: String? = null

    override fun buildRequest(): TagDetailRequest {
        return TagDetailRequest(id)
    }

    override fun handle(response: TagDetailResponse?) {
        super.handle(response)
        // A null at the response or at either get() yields null for the callback; lock is not
        // changed.
        val detailResponse = response?.get()?.get()
        apiCallback?.onData(detailResponse)
    }
}
