/*
 * Passes the whole GuidePlaylistsQuery data into one lazily created GuidePlaylistsData. Repeated
 * builds reuse that object, and get returns it even before any build.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.GuidePlaylistsData

import cz.dortavo.cz.app.GuidePlaylistsQuery

class GuidePlaylistsResponse : ApiResponse<GuidePlaylistsQuery.Data, GuidePlaylistsData>() {

    private val data: GuidePlaylistsData by lazy { GuidePlaylistsData() }

    override fun buildData(input: GuidePlaylistsQuery.Data) {
        data.buildPOJO(input)
    }

    override fun get(): GuidePlaylistsData {
        return data
    }
}
