/*
 * Wraps the favourite-delete mutation result: buildData builds a fresh FavoriteDeleteData from the
 * whole data object each time, and get returns null until the first build.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.FavoriteDeleteData

import cz.dortavo.cz.app.DfMutation

class FavoriteDeleteResponse : ApiResponse<DfMutation.Data, FavoriteDeleteData>(){

    private var data: FavoriteDeleteData? = null

    override fun buildData(input: DfMutation.Data) {
        data = FavoriteDeleteData().apply { buildPOJO(input) }
    }

    override fun get(): FavoriteDeleteData? {
        return data
    }
}
