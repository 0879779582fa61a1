/*
 * Base for cursor-paged tag calls. Each response updates hasNext, the cursor and state before the
 * subclass handler reads them. Repeating calls wrap back to the first page after the last one.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application
import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.repository.api.request.ApiRequest
import com.stream.cz.app.repository.api.response.DynamicBaseResponse

abstract class DynamicBaseCall<M : BaseModel, I : DynamicBaseResponse<*, *>, O : ApiRequest<*, *, *>>
constructor(ctx: Application, protected val tag: String) : MessageApiCall<M, DynamicBaseResponse<*, *>?, O>(ctx) {

    var restarted: Boolean = false
        private set
    protected var cursor: String? = null

    /**
     * Decides whether the cursor wraps back to the start after the last page.
     */
    abstract val oneShot: Boolean

    /**
     * For example, a repeating call that receives its last page ends with cursor null and
     * restarted true, while a one-shot call keeps the end cursor and has restarted false.
     */
    override fun handle(response: DynamicBaseResponse<*, *>?) {
        super.handle(response)

        response?.let { r ->
            hasNext = r.hasNextPage
            cursor = r.endCursor
            // no further page
            if (!r.hasNextPage) state = 4

            // a repeating call starts over from the beginning
            if (!oneShot && !r.hasNextPage) {
                cursor = null
                restarted = true
            } else {
                restarted = false
            }
        }
    }

    /**
     * Makes the next buildRequest start from the first page.
     */
    fun refresh() {
        cursor = null
        restarted = true
    }
}
