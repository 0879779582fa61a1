/*
 * Pages episodes for a tag by cursor and delivers each page of EpisodeModels as message code 2.
 * Paging state comes from DynamicBaseCall's handler, which runs first.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.repository.api.data.ApiData
import com.stream.cz.app.repository.api.request.DynamicEpisodeRequest
import com.stream.cz.app.repository.api.response.DynamicBaseResponse
import com.stream.cz.app.repository.api.response.DynamicEpisodeResponse

open class DynamicEpisodeCall(override val oneShot: Boolean, ctx: Application, tag: String)
    : DynamicBaseCall<EpisodeModels, DynamicEpisodeResponse, DynamicEpisodeRequest>(ctx, tag) {

    override fun buildRequest() = DynamicEpisodeRequest(tag, cursor, limit)

    override fun handle(response: DynamicBaseResponse<*, *>?) {
        super.handle(response)

        // A null response leaves the lock untouched.
        response?.let { r ->
            val model = (r.get() as ApiData<*, *>?)?.get()
            if (model is EpisodeModels) {
                // Because this runs after the base handler, a page with a model ends with state 2,
                // even on the last page where the base had set 4.
                state = 2
                apiCallback?.onData(MessageModel(2, model))
            }
            lock.value = false
        }
    }

    /**
     * Repeating variant that never pages.
     */
    class WLStatus(ctx: Application, tag: String) : DynamicEpisodeCall(false, ctx, tag) {

        /**
         * Always sends a null cursor and a limit of -1, ignoring the stored cursor.
         */
        override fun buildRequest() = DynamicEpisodeRequest(tag, null, -1)
    }


}
