/*
 * Fills NextVideTagData from a next-video query result for get to return.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.NextVideTagData
import cz.dortavo.cz.app.NextVideoTagQuery

class NextVideoTagResponse : ApiResponse<NextVideoTagQuery.Data, NextVideTagData>() {

    private val data by lazy { NextVideTagData() }

    override fun buildData(input: NextVideoTagQuery.Data) {
        // Only the first tag is used; a null or empty tag list leaves the holder unbuilt.
        input.tags()?.firstOrNull()?.let { data.buildPOJO(it) }
    }

    override fun get(): NextVideTagData {
        return data
    }
}
