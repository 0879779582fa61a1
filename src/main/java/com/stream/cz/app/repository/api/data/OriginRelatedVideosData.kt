/*
 * Collects related tags into PlaylistModels in input order, converting each one from its
 * tagPlaylist fragment; get returns the last value built.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.repository.api.FragmentUtil

import cz.dortavo.cz.app.OriginRelatedVideosQuery

class OriginRelatedVideosData : ApiData<List<OriginRelatedVideosQuery.Tag>?, PlaylistModels>() {

    private var pojo: PlaylistModels? = null

    override fun buildPOJO(input: List<OriginRelatedVideosQuery.Tag>?) {
        // Null input leaves pojo as it was, so an earlier result stays and a fresh instance
        // returns null.
        if (input != null) {
            val tags = mutableListOf<PlaylistModel>()
            input.forEach { tag ->
                tags.add(with(FragmentUtil) { tag.fragments().tagPlaylist().toModel() })
            }

            pojo = PlaylistModels(tags)
        }
    }

    override fun get() = pojo

}
