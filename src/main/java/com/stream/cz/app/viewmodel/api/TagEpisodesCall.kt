/*
 * Pages through the episodes of one tag: insertTag stores the tag and may start fetch,
 * buildRequest sends tag, cursor and limit, and handle saves the next cursor and page flag and
 * passes content on as messages. No request is built before a tag is set or after the last page.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.repository.api.request.TagEpisodesRequest
import com.stream.cz.app.repository.api.response.TagEpisodesResponse

class TagEpisodesCall(ctx: Application) :
    MessageApiCall<EpisodeModels, TagEpisodesResponse, TagEpisodesRequest>(ctx) {
    /**
     * Lets callers check for a tag first, since reading the lateinit tag before it is set would
     * throw.
     */
    val hasTag: Boolean get() = ::tag.isInitialized
    private lateinit var tag: IdModel
    private var cursor: String? = null

    override fun buildRequest(): TagEpisodesRequest? {
        if (!hasNext || !::tag.isInitialized) return null
        return TagEpisodesRequest(tag, cursor, limit)
    }

    override fun handle(response: TagEpisodesResponse) {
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
        // This runs even when the response had no content, so the lock is released either way.
        lock.value = false
    }

    fun insertTag(tag: IdModel, shouldFetch: Boolean) {
        this.tag = tag
        if (shouldFetch) fetch()
    }
}
