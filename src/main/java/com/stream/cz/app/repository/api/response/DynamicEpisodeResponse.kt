/*
 * Reads one page of a tag's episodes: buildData walks tag, allEpisodesConnection and
 * episodeConnector, and only when every step is present does it build new data from the edges and
 * store the page info.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.DynamicEpisodeData

import cz.dortavo.cz.app.DynamicEpisodesQuery

class DynamicEpisodeResponse : DynamicBaseResponse<DynamicEpisodesQuery.Data, DynamicEpisodeData>() {

    override fun buildData(input: DynamicEpisodesQuery.Data) {
        // If any link in this chain is null, data, endCursor and hasNextPage keep their previous
        // values.
        input.tag()?.allEpisodesConnection()?.fragments()?.episodeConnector()?.let { connector ->
            val edge = connector.edges()

            data = DynamicEpisodeData().apply {
                buildPOJO(edge)
            }

            val info = connector.pageInfo()
            endCursor = info.endCursor()
            hasNextPage = info.hasNextPage()
        }
    }

    override fun get(): DynamicEpisodeData? {
        return data
    }
}
