/*
 * Turns the add-to-watch-later mutation result into an AddWatchLaterModel; get returns null until
 * buildPOJO has run.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.AddWatchLaterModel

import cz.dortavo.cz.app.AddWatchLaterMutation

class AddWatchLaterData : ApiData<AddWatchLaterMutation.AddWatchLater?, AddWatchLaterModel>() {

    private var pojo: AddWatchLaterModel? = null

    override fun buildPOJO(input: AddWatchLaterMutation.AddWatchLater?) {
        // A null result counts as not added.
        pojo = AddWatchLaterModel(input?.added() ?: false)
    }

    override fun get() = pojo
}
