/*
 * Converts the detail query's episode into an EpisodeModel through its episodeDetail fragment; get
 * returns that model once buildPOJO has run.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.repository.api.FragmentUtil

import cz.dortavo.cz.app.DetailEpisodeRequestQuery

class DetailEpisodeData : ApiData<DetailEpisodeRequestQuery.Episode, EpisodeModel>() {

    private var pojo: EpisodeModel? = null

    override fun buildPOJO(input: DetailEpisodeRequestQuery.Episode) {
        // with(FragmentUtil) brings the toModel extension into scope.
        pojo = with(FragmentUtil) { input.fragments().episodeDetail().toModel() }
    }

    override fun get() = pojo


}
