/*
 * Maps child tags into PlaylistModels in input order, converting each one through its tagPlaylist
 * fragment, and keeps the result for get.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.repository.api.FragmentUtil

import cz.dortavo.cz.app.DirectChildrenPlaylistRowQuery

class DirectChildrenPlaylistRowData : ApiData<List<DirectChildrenPlaylistRowQuery.Tag>?, PlaylistModels>() {
    private var pojo: PlaylistModels? = null

    override fun buildPOJO(input: List<DirectChildrenPlaylistRowQuery.Tag>?) {
        // A null list keeps the previous result, which is null before any build, while an empty
        // list gives empty PlaylistModels.
        if (input != null) {
            pojo = PlaylistModels(input.map {
                with(FragmentUtil) { it.fragments().tagPlaylist().toModel() }
            }.toMutableList())
        }
    }

    override fun get() = pojo

}
