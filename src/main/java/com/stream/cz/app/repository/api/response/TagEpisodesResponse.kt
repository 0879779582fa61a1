/*
 * Reads one page of a tag's episode connection: it records paging state and hands the episode
 * details to the lazily created TagEpisodesData.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.TagEpisodesData
import cz.dortavo.cz.app.TagEpisodesQuery

class TagEpisodesResponse : ApiResponse<TagEpisodesQuery.Data, TagEpisodesData>() {

    private val data by lazy { TagEpisodesData() }

    var hasNextPage: Boolean = true
        private set
    var cursor: String? = null
        private set

    override fun buildData(input: TagEpisodesQuery.Data) {
        input.tag()?.allEpisodesConnection()?.fragments()?.episodeConnector()?.let {
            hasNextPage = it.pageInfo().hasNextPage()
            val edges = it.edges()
            // Cursor of the last edge, for requesting the next page; an empty page sets it to
            // null.
            cursor = edges.lastOrNull()?.cursor()
            data.buildPOJO(edges.map { edge -> edge.node()?.fragments()?.episodeDetail() })
        }
    }

    override fun get(): TagEpisodesData {
        return data
    }
}
