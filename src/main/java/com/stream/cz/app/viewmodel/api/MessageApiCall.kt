/*
 * Base for paging calls that answer with MessageModel wrappers. It holds offset, hasNext, state
 * and a limit read from MagicNumbers, which subclasses use as the page size.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.repository.api.request.ApiRequest
import com.stream.cz.app.repository.api.response.ApiResponse
import com.stream.cz.app.utils.MagicNumbers

abstract class MessageApiCall<MODEL : BaseModel, I : ApiResponse<*, *>?, R : ApiRequest<*, *, *>>(
    ctx: Application
) :
    ApiBaseCall<MessageModel<MODEL>, I, R>(ctx), IPagingCall {

    override var offset = 0
    /**
     * Int.MIN_VALUE is set without the setter, so it is never forwarded. Every assigned non-2
     * value is sent, including a repeat of the current value.
     */
    override var state = Int.MIN_VALUE
        set(value) {
            field = value
            // every state except 2 (data delivered) is forwarded as an empty message
            if (value != 2)
                apiCallback?.onData(MessageModel(value))
        }
    override var hasNext = true
    protected val limit = MagicNumbers.DEFAULT_OFFSET(ctx)
}
