/*
 * Loads playlists for a tag and delivers them as message code 2. Cursor requests them page by
 * page; Ids requests them by a list of ids. The constructor is private, so these two nested
 * classes are the only subclasses.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.repository.api.data.ApiData
import com.stream.cz.app.repository.api.request.DynamicTagRequest
import com.stream.cz.app.repository.api.response.DynamicBaseResponse
import com.stream.cz.app.repository.api.response.DynamicTagResponse

abstract class DynamicTagCall
private constructor(ctx: Application, tag: String) : DynamicBaseCall<PlaylistModels, DynamicTagResponse, DynamicTagRequest>(ctx, tag) {

    // The cursor is therefore never reset on the last page, and restarted stays false unless
    // refresh is called.
    override val oneShot: Boolean
        get() = true

    override fun handle(response: DynamicBaseResponse<*, *>?) {
        super.handle(response)

        // A null response leaves the lock untouched.
        response?.let { r ->
            val model = (r.get() as ApiData<*, *>?)?.get()
            if (model is PlaylistModels) {
                // Overrides the state 4 that the base handler sets on the last page whenever a
                // model arrives.
                state = 2
                apiCallback?.onData(MessageModel(2, model))
            }
            lock.value = false
        }
    }

    class Cursor(ctx: Application, tag: String) : DynamicTagCall(ctx, tag) {

        override fun buildRequest(): DynamicTagRequest = DynamicTagRequest.Cursor(cursor, limit, tag)
    }

    class Ids(ctx: Application, tag: String) : DynamicTagCall(ctx, tag) {

        /**
         * Null until replaceIds or replaceId is called; sent as is in the request.
         */
        private var ids: List<IdModel>? = null

        override fun buildRequest(): DynamicTagRequest = DynamicTagRequest.Ids(ids, tag)

        /**
         * Null before any ids are set and for an empty list.
         */
        val showId: IdModel?
            get() = ids?.firstOrNull()

        fun replaceIds(ids: List<IdModel>) {
            // Copying means later changes to the caller's list do not alter the request.
            this.ids = ArrayList(ids)
        }

        fun replaceId(id: IdModel) {
            // Replaces the whole list with a single id.
            ids = ArrayList<IdModel>().also { it.add(id) }
        }
    }
}
