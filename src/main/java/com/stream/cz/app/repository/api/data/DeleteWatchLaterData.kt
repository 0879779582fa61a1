/*
 * Turns the watch-later delete mutation result into a DeleteWatchLaterModel; get returns null
 * until buildPOJO has run.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.DeleteWatchLaterModel

import cz.dortavo.cz.app.DeleteWatchLaterMutation

class DeleteWatchLaterData : ApiData<DeleteWatchLaterMutation.DeleteWatchLater?, DeleteWatchLaterModel>() {

    private var pojo: DeleteWatchLaterModel? = null

    override fun buildPOJO(input: DeleteWatchLaterMutation.DeleteWatchLater?) {
        // A null result is treated as not deleted.
        pojo = DeleteWatchLaterModel(input?.deleted() ?: false)
    }

    override fun get() = pojo
}
