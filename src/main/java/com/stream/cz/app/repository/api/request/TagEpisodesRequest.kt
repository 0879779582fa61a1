/*
 * Requests a page of a tag's episodes using the tag's id, a continuation cursor and a limit, and
 * fills one lazily created response from the result.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.repository.api.response.TagEpisodesResponse
import cz.dortavo.cz.app.TagEpisodesQuery

class TagEpisodesRequest(
    val tag: IdModel,
    val cursor: String?,
    val limit: Int
) : ApiRequest<TagEpisodesQuery.Data, TagEpisodesResponse, TagEpisodesQuery>() {
    private val response: TagEpisodesResponse by lazy { TagEpisodesResponse() }
    override fun buildResponse(input: Response<TagEpisodesQuery.Data>) {
        // A result without data leaves the response unfilled, but get() still returns it non-null.
        input.data()?.let { data -> response.buildData(data) }
    }

    override fun getQuery(): TagEpisodesQuery = TagEpisodesQuery.builder()
        .id(tag.id)
        .cursor(cursor)
        .limit(limit)
        .build()

    override fun get(): TagEpisodesResponse = response
}
