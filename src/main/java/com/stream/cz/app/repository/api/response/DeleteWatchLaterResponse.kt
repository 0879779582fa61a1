/*
 * Holds the outcome of the delete-watch-later mutation: buildData passes deleteWatchLater from the
 * data, or null when the data itself is null, into the one DeleteWatchLaterData that get returns.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.DeleteWatchLaterData

import cz.dortavo.cz.app.DeleteWatchLaterMutation

class DeleteWatchLaterResponse :
    ApiResponse<DeleteWatchLaterMutation.Data?, DeleteWatchLaterData>() {

    private val data = DeleteWatchLaterData()

    override fun buildData(input: DeleteWatchLaterMutation.Data?) {
        data.buildPOJO(input?.deleteWatchLater())
    }

    override fun get(): DeleteWatchLaterData {
        return data
    }
}
