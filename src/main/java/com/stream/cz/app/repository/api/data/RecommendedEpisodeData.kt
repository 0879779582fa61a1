/*
 * Converts an episode's recommended list into EpisodeModels through FragmentUtil, skipping items
 * whose episodeDetail fragment is null.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.repository.api.FragmentUtil
import cz.dortavo.cz.app.RecommendedEpisodeRequestQuery

class RecommendedEpisodeData :
    ApiData<RecommendedEpisodeRequestQuery.Episode, EpisodeModels>() {

    private var pojo: EpisodeModels? = null

    override fun buildPOJO(input: RecommendedEpisodeRequestQuery.Episode) {
        // When recommended is null, pojo is not assigned, so get returns null or the previous
        // result instead of an empty list.
        input.recommended()?.also { samePoisib ->
            val list = samePoisib.mapNotNull { it.fragments().episodeDetail()?.let { with(FragmentUtil) { it.toModel() } } }
            pojo = EpisodeModels(list.toMutableList())
        }
    }

    override fun get(): EpisodeModels? = pojo
}
