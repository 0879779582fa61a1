/*
 * Maps playlist row tags into PlaylistModels through their tagPlaylist fragments, which get then
 * returns.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.repository.api.FragmentUtil

import cz.dortavo.cz.app.PlaylistRowQuery

class PlaylistRowData : ApiData<List<PlaylistRowQuery.Tag>?, PlaylistModels>() {
    private var pojo: PlaylistModels? = null

    override fun buildPOJO(input: List<PlaylistRowQuery.Tag>?) {
        // A null list skips the build and leaves get at its previous value, which is null if
        // nothing was built.
        if (input != null) {
            pojo = PlaylistModels(input.map {
                with(FragmentUtil) { it.fragments().tagPlaylist().toModel() }
            }.toMutableList())
        }
    }

    override fun get() = pojo

}
