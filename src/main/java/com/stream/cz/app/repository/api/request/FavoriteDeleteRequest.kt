/*
 * Sends the delete-favourite mutation for an id and stores the outcome as a
 * FavoriteDeleteResponse.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.FavoriteDeleteResponse
import cz.dortavo.cz.app.DfMutation

class FavoriteDeleteRequest(val id: String?) :
    ApiRequest<DfMutation.Data, FavoriteDeleteResponse, DfMutation>() {

    private var resp: FavoriteDeleteResponse? = null

    /**
     * Always replaces resp with a new object; buildData runs only when data exists, otherwise the
     * object stays unfilled.
     */
    override fun buildResponse(input: Response<DfMutation.Data>) {
        resp = FavoriteDeleteResponse().apply {
            input.data()?.let {
                buildData(it)
            }
        }
    }

    override fun getQuery(): DfMutation {
        return DfMutation.builder()
            .id(id)
            .build()
    }

    override fun get(): FavoriteDeleteResponse? {
        return resp
    }
}
