/*
 * Holds the outcome of the add-watch-later mutation: buildData passes the addWatchLater result, or
 * null when no data arrived, into the one AddWatchLaterData that get returns.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.AddWatchLaterData

import cz.dortavo.cz.app.AddWatchLaterMutation

class AddWatchLaterResponse :
    ApiResponse<AddWatchLaterMutation.Data?, AddWatchLaterData>() {

    private val data = AddWatchLaterData()

    override fun buildData(input: AddWatchLaterMutation.Data?) {
        data.buildPOJO(input?.addWatchLater())
    }

    override fun get(): AddWatchLaterData {
        return data
    }
}
