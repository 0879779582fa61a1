/*
 * Fills DirectChildrenPlaylistRowData from the tags in the query result.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.DirectChildrenPlaylistRowData

import cz.dortavo.cz.app.DirectChildrenPlaylistRowQuery

class DirectChildrenPlaylistRowResponse :
    ApiResponse<DirectChildrenPlaylistRowQuery.Data, DirectChildrenPlaylistRowData>() {

    /**
     * Created on first use and kept, so repeated buildData calls all go to the same object.
     */
    private val data by lazy { DirectChildrenPlaylistRowData() }

    override fun buildData(input: DirectChildrenPlaylistRowQuery.Data) {
        // Null tags skip the fill and leave any earlier contents in place.
        input.tags()?.let { data.buildPOJO(it) }
    }

    override fun get(): DirectChildrenPlaylistRowData {
        return data
    }
}
