package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.DetailEpisodeData

import cz.dortavo.cz.app.DetailEpisodeRequestQuery

class EpisodeDetailResponse : ApiResponse<DetailEpisodeRequestQuery.Data, DetailEpisodeData>() {

    private val data by lazy { DetailEpisodeData() }

    override fun buildData(input: DetailEpisodeRequestQuery.Data) {
        // A missing episode (an unknown id) leaves the data empty; the data object is created once and refilled.
        input.episode()?.let { data.buildPOJO(it) }
    }

    override fun get(): DetailEpisodeData {
        return data
    }

}
