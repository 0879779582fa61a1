/*
 * Sends the add-favourite mutation for an id and wraps the result in a FavoriteAddResponse.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.FavoriteAddResponse
import cz.dortavo.cz.app.AfMutation

class FavoriteAddRequest(val id: String?) :
    ApiRequest<AfMutation.Data, FavoriteAddResponse, AfMutation>() {

    private var resp: FavoriteAddResponse? = null

    /**
     * A fresh response is assigned on every call, even without data, so get() is null only before
     * the first buildResponse.
     */
    override fun buildResponse(input: Response<AfMutation.Data>) {
        resp = FavoriteAddResponse().apply {
            input.data()?.let {
                buildData(it)
            }
        }
    }

    override fun getQuery(): AfMutation {
        return AfMutation.builder()
            .id(id)
            .build()
    }

    override fun get(): FavoriteAddResponse? {
        return resp
    }
}
