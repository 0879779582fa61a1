/*
 * Fills RecommendedEpisodeData from the episode in the recommended-episode query result.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.RecommendedEpisodeData

import cz.dortavo.cz.app.RecommendedEpisodeRequestQuery

class DetailRecommendedEpisodeResponse : ApiResponse<RecommendedEpisodeRequestQuery.Data, RecommendedEpisodeData>() {

    private val data by lazy { RecommendedEpisodeData() }

    override fun buildData(input: RecommendedEpisodeRequestQuery.Data) {
        // A null episode skips the fill, and get still returns the lazily made object, empty if it
        // was never filled.
        input.episode()?.let { data.buildPOJO(it) }
    }

    override fun get(): RecommendedEpisodeData {
        return data
    }
}
