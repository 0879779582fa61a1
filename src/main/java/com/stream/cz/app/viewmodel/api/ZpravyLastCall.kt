/*
 * Loads the latest episodes with a request that takes no parameters. handle records the returned
 * cursor and next-page flag and sends the content as a type 2 message. It adds a type 4 message
 * when no page follows and releases the lock whether or not content came back.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.repository.api.request.ZpravyLastRequest
import com.stream.cz.app.repository.api.response.ZpravyLastResponse

class ZpravyLastCall(ctx: Application) :
    MessageApiCall<EpisodeModels, ZpravyLastResponse, ZpravyLastRequest>(ctx) {
    private var cursor: String? = null

    override fun buildRequest(): ZpravyLastRequest {
        return ZpravyLastRequest()
    }

    override fun handle(response: ZpravyLastResponse) {
        super.handle(response)
        response.get().get()?.also {
            cursor = response.cursor
            hasNext = response.hasNextPage
            apiCallback?.onData(
                MessageModel(
                    type = 2,
                    content = it
                )
            )
            if (!hasNext) {
                apiCallback?.onData(MessageModel(type = 4))
            }
        }
        lock.value = false
    }
}
