/*
 * Creates TagDetailData only when the query result holds a tag, so get returns null until such a
 * result arrives, and a tagless result keeps any earlier data.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.TagDetailData
import cz.dortavo.cz.app.TagDetailQuery

class TagDetailResponse : ApiResponse<TagDetailQuery.Data, TagDetailData>() {

    private var data: TagDetailData? = null

    override fun buildData(input: TagDetailQuery.Data) {
        input.tag()?.let {
            data = TagDetailData().apply {
                buildPOJO(it)
            }
        }
    }

    override fun get(): TagDetailData? {
        return data
    }
}
