/*
 * Converts each tag in the guide query data to a PlaylistModel through its tagPlaylist fragment
 * and wraps the list in PlaylistModels for get.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.repository.api.FragmentUtil

import cz.dortavo.cz.app.GuideAllQuery

class GuideAllData : ApiData<GuideAllQuery.Data, PlaylistModels>() {
    private var pojo: PlaylistModels? = null

    override fun buildPOJO(input: GuideAllQuery.Data) {
        // When tags is null, the cast gives null and the elvis operator supplies an empty list.
        pojo = PlaylistModels((input.tags()?.map {
            with(FragmentUtil) { it.fragments().tagPlaylist().toModel() }
        } as MutableList<PlaylistModel>?) ?: mutableListOf())
    }

    override fun get() = pojo
}
