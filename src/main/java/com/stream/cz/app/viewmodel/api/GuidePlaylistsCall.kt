/*
 * Pages through guide playlists for id, asking for limit items from offset while hasNext holds.
 * Each page is delivered as a state-2 message.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.repository.api.request.GuidePlaylistsRequest
import com.stream.cz.app.repository.api.response.GuidePlaylistsResponse

class GuidePlaylistsCall(ctx: Application) :
    MessageApiCall<PlaylistModels, GuidePlaylistsResponse, GuidePlaylistsRequest>(ctx),
    IPagingCall {
    var id: IdModel? = null

    override fun buildRequest(): GuidePlaylistsRequest? {
        return if (hasNext)
            GuidePlaylistsRequest(id, offset, limit)
        else
            null
    }


    override fun handle(response: GuidePlaylistsResponse) {
        super.handle(response)
        val data = response.get()?.get()?.list ?: arrayListOf()
        // A short page ends paging. For example, with limit 20, a page of 13 items sets hasNext to
        // false and moves offset from 40 to 53, so buildRequest then returns null.
        if (data.size < limit)
            hasNext = false
        offset += data.size
        apiCallback?.onData(MessageModel(2, PlaylistModels(data)))
        lock.value = false
    }
}
