/*
 * Converts a nullable playout query result into PlayoutData; a null input is ignored, so get then
 * returns the unbuilt holder.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.PlayoutData
import cz.dortavo.cz.app.PlayoutQuery

class PlayoutResponse: ApiResponse<PlayoutQuery.Data?, PlayoutData>() {

    private val data by lazy { PlayoutData() }

    override fun buildData(input: PlayoutQuery.Data?) {
        input?.let { data.buildPOJO(it) }
    }

    override fun get(): PlayoutData {
        return data
    }
}
