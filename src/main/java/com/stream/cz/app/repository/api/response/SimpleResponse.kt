/*
 * Fills lazily created SimpleData from the query's tags, passing null straight to buildPOJO when
 * the input or its tags are absent.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.SimpleData
import cz.dortavo.cz.app.SimpleQuery

class SimpleResponse : ApiResponse<SimpleQuery.Data?, SimpleData>() {

    private val data by lazy { SimpleData() }

    override fun buildData(input: SimpleQuery.Data?) {
        data.buildPOJO(input?.tags())
    }

    override fun get(): SimpleData {
        return data
    }
}
