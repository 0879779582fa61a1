/*
 * Reads one page of a tag's direct child tags into DynamicTagData and records the paging state.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.DynamicTagData

import cz.dortavo.cz.app.DynamicTagsQuery

class DynamicTagResponse : DynamicBaseResponse<DynamicTagsQuery.Data, DynamicTagData>() {

    override fun buildData(input: DynamicTagsQuery.Data) {
        val connection = input.tag()?.directTagsConnection()

        // Page info and edges are checked separately, so the cursor and hasNextPage can update
        // even when no edges arrived, which leaves the old data in place.
        connection?.pageInfo()?.let {
            endCursor = it.endCursor()
            hasNextPage = it.hasNextPage()
        }
        connection?.edges()?.let {
            data = DynamicTagData().apply { buildPOJO(it) }
        }

    }

    override fun get(): DynamicTagData? {
        return data
    }
}
