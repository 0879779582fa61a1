/*
 * Loads a page of guide playlists for the IdModel's id, with offset and limit, into a lazily
 * created GuidePlaylistsResponse.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.repository.api.response.GuidePlaylistsResponse
import cz.dortavo.cz.app.GuidePlaylistsQuery

class GuidePlaylistsRequest(val idModel: IdModel?, val offset: Int, val limit: Int) :
    ApiRequest<GuidePlaylistsQuery.Data, GuidePlaylistsResponse, GuidePlaylistsQuery>() {

    private val response: GuidePlaylistsResponse by lazy {
        GuidePlaylistsResponse()
    }

    /**
     * The single response instance is reused on each call and returned even when data is missing.
     */
    override fun buildResponse(input: Response<GuidePlaylistsQuery.Data>) {
        input.data()?.let {
            response.buildData(it)
        }
    }

    override fun getQuery(): GuidePlaylistsQuery {
        // A null idModel, or one with a null id, sends a null playlistID.
        return GuidePlaylistsQuery.builder()
            .playlistID(idModel?.id)
            .playlistLimit(limit)
            .playlistOffset(offset)
            .build()
    }

    override fun get(): GuidePlaylistsResponse {
        return response
    }
}
