/*
 * Builds TagByUrlNameData from the single tag a URL-name lookup returns; a null input or tag
 * leaves the holder returned by get unbuilt.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.TagByUrlNameData
import cz.dortavo.cz.app.TagByUrlNameQuery

class TagByUrlNameResponse : ApiResponse<TagByUrlNameQuery.Data?, TagByUrlNameData>() {

    private val data by lazy { TagByUrlNameData() }

    override fun buildData(input: TagByUrlNameQuery.Data?) {
        input?.tag()?.let { data.buildPOJO(it) }
    }

    override fun get(): TagByUrlNameData {
        return data
    }
}
