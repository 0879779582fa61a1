/*
 * Builds PlaylistRowData from a playlist row query result, skipping the build when tags are
 * missing.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.PlaylistRowData
import cz.dortavo.cz.app.PlaylistRowQuery

class PlaylistRowResponse : ApiResponse<PlaylistRowQuery.Data, PlaylistRowData>() {
    private val data by lazy { PlaylistRowData() }

    override fun buildData(input: PlaylistRowQuery.Data) {
        if (input.tags() != null) {
            // The !! relies on the null check just above.
            data.buildPOJO(input.tags()!!)
        }
    }

    override fun get(): PlaylistRowData {
        return data
    }
}
