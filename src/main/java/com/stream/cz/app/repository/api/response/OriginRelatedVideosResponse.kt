/*
 * Wraps an origin-related-videos query result: buildData hands its tags to a lazily created
 * OriginRelatedVideosData, and get returns that single instance whether or not buildData ran.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.OriginRelatedVideosData
import cz.dortavo.cz.app.OriginRelatedVideosQuery

class OriginRelatedVideosResponse :
    ApiResponse<OriginRelatedVideosQuery.Data, OriginRelatedVideosData>() {

    private val data by lazy { OriginRelatedVideosData() }

    override fun buildData(input: OriginRelatedVideosQuery.Data) {
        input.tags()?.let { data.buildPOJO(it) }
    }

    override fun get(): OriginRelatedVideosData {
        return data
    }
}
