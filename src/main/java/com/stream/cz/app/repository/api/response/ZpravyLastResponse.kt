/*
 * Turns a query result for a tag's episode connection into one TagEpisodesData and keeps its
 * paging state. buildData records whether more pages exist and the last edge's cursor, then passes
 * each edge's episode detail to data, and get returns that same object.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.TagEpisodesData

import cz.dortavo.cz.app.ZpravyLastQuery
import cz.dortavo.cz.app.fragment.EpisodeConnector
import cz.dortavo.cz.app.fragment.EpisodeDetail

class ZpravyLastResponse : ApiResponse<ZpravyLastQuery.Data, TagEpisodesData>() {
    private val data by lazy { TagEpisodesData() }

    var hasNextPage = true
        private set
    var cursor: String? = null
        private set

    override fun buildData(input: ZpravyLastQuery.Data) {
        // If any link in this chain is null, nothing changes, so hasNextPage keeps its previous
        // value, which starts as true.
        input.tag()?.allEpisodesConnection()?.fragments()?.episodeConnector()?.also {
            hasNextPage = it.pageInfo().hasNextPage()
            // An empty edge list sets cursor to null.
            cursor = it.edges().lastOrNull()?.cursor()
            data.buildPOJO(it.edges().map { edge -> edge.node()?.fragments()?.episodeDetail() })
        }
    }

    override fun get(): TagEpisodesData {
        return data
    }
}
