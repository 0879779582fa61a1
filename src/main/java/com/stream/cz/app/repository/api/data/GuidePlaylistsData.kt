/*
 * Converts the guide playlist tags into PlaylistModels through their tagPlaylist fragments; get
 * returns null until buildPOJO has run.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.repository.api.FragmentUtil

import cz.dortavo.cz.app.GuidePlaylistsQuery

class GuidePlaylistsData : ApiData<GuidePlaylistsQuery.Data, PlaylistModels>() {

    private var pojo: PlaylistModels? = null

    override fun buildPOJO(input: GuidePlaylistsQuery.Data) {
        // Null tags cast to null, and the elvis operator turns that into an empty list.
        pojo = PlaylistModels((input.tags()?.map {
            with(FragmentUtil) { it.fragments().tagPlaylist().toModel() }
        } as MutableList<PlaylistModel>?) ?: mutableListOf())
    }

    override fun get() = pojo
}
