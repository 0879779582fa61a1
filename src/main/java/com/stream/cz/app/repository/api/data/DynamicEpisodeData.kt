/*
 * Builds EpisodeModels from episode connection edges by converting each edge's episodeDetail
 * fragment through FragmentUtil.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.repository.api.FragmentUtil

import cz.dortavo.cz.app.fragment.EpisodeConnector

class DynamicEpisodeData : ApiData<List<EpisodeConnector.Edge>, EpisodeModels>() {
    private var pojo: EpisodeModels? = null

    override fun buildPOJO(input: List<EpisodeConnector.Edge>) {
        // Edges with no node, fragments or episode detail are dropped, so three edges where one
        // has no node give two episodes.
        pojo = EpisodeModels(input.mapNotNull { edge ->
            edge.node()?.fragments()?.episodeDetail()?.let { with(FragmentUtil) { it.toModel() } }
        } as MutableList<EpisodeModel>)
    }

    override fun get() = pojo

}
