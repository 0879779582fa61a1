package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.DetailEpisodeData

import cz.dortavo.cz.app.DetailEpisodeRequestQuery

class EpisodeDetailResponse : ApiResponse<DetailEpisodeRequestQuery.Data, DetailEpisodeData>() {

    private val data by lazy { DetailEpisodeData() }

    override fun buildData(input: DetailEpisodeRequestQuery.Data) {
        // The episode is passed even when null; the data object is created once and refilled.
        data.buildPOJO(input.episode())
    }

    override fun get(): DetailEpisodeData {
        return data
    }

}
