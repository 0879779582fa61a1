/*
 * Builds PlaylistModels from dynamic tag edges, filling each PlaylistModel field by field from the
 * tag node instead of through a shared fragment.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.repository.api.FragmentUtil

import cz.dortavo.cz.app.DynamicTagsQuery

class DynamicTagData : ApiData<List<DynamicTagsQuery.Edge>, PlaylistModels>() {

    private var pojo: PlaylistModels? = null

    override fun buildPOJO(input: List<DynamicTagsQuery.Edge>) {
        // mapNotNull drops edges that have no node.
        pojo = PlaylistModels(input.mapNotNull { edge ->
            edge.node()?.let{ tagObj ->
                PlaylistModel(
                    id = IdModel(tagObj.id(), tagObj.dotId()),
                    name = tagObj.name(),
                    image = tagObj.images()?.let { list -> with(FragmentUtil) { list.squareImg() } }?.let { with(FragmentUtil) { it.toModel() } },
                    category = tagObj.category(),
                    episodeCount = tagObj.allEpisodesConnection()?.totalCount(),
                    urlName = tagObj.urlName()
                )
            }
        } as MutableList<PlaylistModel>)
    }

    override fun get() = pojo
}
