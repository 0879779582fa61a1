/*
 * Feeds the whole GuideQuery data into one lazily created GuideData, which get returns even before
 * any build.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.GuideData

import cz.dortavo.cz.app.GuideQuery

class GuideResponse : ApiResponse<GuideQuery.Data, GuideData>() {

    private val data: GuideData by lazy { GuideData() }

    override fun buildData(input: GuideQuery.Data) {
        data.buildPOJO(input)
    }

    override fun get(): GuideData {
       return data
    }
}
