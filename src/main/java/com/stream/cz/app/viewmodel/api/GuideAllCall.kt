/*
 * Pages through all guide playlists by offset, builds no request once a page comes back short, and
 * delivers each page as message code 2.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.repository.api.request.GuideAllRequest
import com.stream.cz.app.repository.api.response.GuideAllResponse

class GuideAllCall(ctx: Application) : MessageApiCall<PlaylistModels, GuideAllResponse, GuideAllRequest>(ctx), IPagingCall {

    override var offset: Int = 0

    override fun buildRequest(): GuideAllRequest? {
        // Returning null makes fetch skip the repository.
        return if (hasNext) GuideAllRequest(offset, limit) else null
    }

    override fun handle(response: GuideAllResponse) {
        super.handle(response)

        val data: PlaylistModels? = response.get().get()
        // Null data counts as an empty page, which also ends paging.
        val shows = data?.list ?: arrayListOf()

        // a short page is the last one
        if (shows.size < limit) {
            hasNext = false
        }

        // For example, with limit 20, a full page moves offset from 0 to 20, while a page of 7
        // ends paging and moves it to 27.
        offset += shows.size

        apiCallback?.onData(MessageModel(2, PlaylistModels(shows)))
        lock.value = false
    }
}
