/*
 * Loads one page of playlists under the given id, using the offset and limit it inherits, and
 * delivers them wrapped as message code 2.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.repository.api.request.DirectChildrenPlaylistRowRequest
import com.stream.cz.app.repository.api.response.DirectChildrenPlaylistRowResponse

class DirectChildrenCall(ctx: Application)
    : MessageApiCall<PlaylistModels, DirectChildrenPlaylistRowResponse, DirectChildrenPlaylistRowRequest>(ctx) {

    var id: String? = null

    /**
     * A null id is passed through unchanged.
     */
    override fun buildRequest() = DirectChildrenPlaylistRowRequest(id, offset, limit)

    override fun handle(response: DirectChildrenPlaylistRowResponse) {
        super.handle(response)

        val models = response.get().get()
        // The offset grows by 20 per page, whatever limit is and however many models came back.
        offset += 20
        apiCallback?.onData(MessageModel(2, models))
        // Releases the lock only after the callback has run.
        lock.value = false
    }

}
