/*
 * Reads the addFavourite result from the mutation data into a FavoriteAddModel that get returns.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.FavoriteAddModel

import cz.dortavo.cz.app.AfMutation

class FavoriteAddData : ApiData<AfMutation.Data, FavoriteAddModel>() {
    private var data: FavoriteAddModel? = null

    override fun buildPOJO(input: AfMutation.Data) {
        // A missing payload or flag counts as not added.
        data = FavoriteAddModel(input.addFavourite()?.added() ?: false)
    }

    override fun get() = data
}
