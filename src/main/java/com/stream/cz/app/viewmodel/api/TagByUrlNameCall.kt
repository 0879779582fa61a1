/*
 * Looks up one origin by its URL name, id and Category, which defaults to Category.TAG, and hands
 * the OriginModel to the callback.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.be.OriginModel
import com.stream.cz.app.repository.api.request.TagByUrlNameRequest
import com.stream.cz.app.repository.api.response.TagByUrlNameResponse

import cz.dortavo.cz.app.type.Category

class TagByUrlNameCall(app: Application) :
    ApiBaseCall<OriginModel, TagByUrlNameResponse?, TagByUrlNameRequest>(app) {
    var id: String? = null
    var urlName: String? = null
    var category: Category = Category.TAG

    override fun buildRequest(): TagByUrlNameRequest {
        return TagByUrlNameRequest(urlName, id, category)
    }

    override fun handle(response: TagByUrlNameResponse?) {
        super.handle(response)
        // The response type is nullable here, so a null response or a null payload reaches the
        // callback as null.
        val model = response?.get()?.get()
        apiCallback?.onData(model)
    }
}
