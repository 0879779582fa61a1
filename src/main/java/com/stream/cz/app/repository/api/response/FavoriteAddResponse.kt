/*
 * Wraps the favourite-add mutation result: buildData builds a fresh FavoriteAddData from the whole
 * data object, and get returns null until that has run.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.FavoriteAddData

import cz.dortavo.cz.app.AfMutation

class FavoriteAddResponse : ApiResponse<AfMutation.Data, FavoriteAddData>() {

    private var data : FavoriteAddData? = null

    override fun buildData(input: AfMutation.Data) {
        data = FavoriteAddData().apply { buildPOJO(input) }
    }

    override fun get(): FavoriteAddData? {
        return data
    }
}
