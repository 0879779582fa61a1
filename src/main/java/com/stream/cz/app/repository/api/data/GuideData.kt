/*
 * Wraps the guide's in-guide tags in PlaylistModels returned by get, converting each tag from its
 * tagPlaylist fragment.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.repository.api.FragmentUtil

import cz.dortavo.cz.app.GuideQuery

class GuideData : ApiData<GuideQuery.Data, PlaylistModels>() {
    private var pojo: PlaylistModels? = null

    override fun buildPOJO(input: GuideQuery.Data) {
        // Missing inGuideTags gives an empty list.
        pojo = PlaylistModels(input.inGuideTags()?.map {
            // toModel comes from FragmentUtil, which with brings into scope.
            with(FragmentUtil) { it.fragments().tagPlaylist().toModel() }
        }?.toMutableList() ?: mutableListOf())
    }

    override fun get() = pojo

}
