/*
 * Reads the deleteFavourite result from the mutation data into a FavoriteDeleteModel that get
 * returns.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.FavoriteDeleteModel

import cz.dortavo.cz.app.DfMutation

class FavoriteDeleteData : ApiData<DfMutation.Data, FavoriteDeleteModel>() {
    private var data: FavoriteDeleteModel? = null

    override fun buildPOJO(input: DfMutation.Data) {
        // A missing payload or flag counts as not deleted.
        data = FavoriteDeleteModel(input.deleteFavourite()?.deleted() ?: false)
    }

    override fun get() = data
}
