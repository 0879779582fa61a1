/*
 * Passes the whole GuideAllQuery data into one lazily created GuideAllData, which get returns even
 * if buildData never ran.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.GuideAllData

import cz.dortavo.cz.app.GuideAllQuery

class GuideAllResponse : ApiResponse<GuideAllQuery.Data, GuideAllData>(){

    private val data: GuideAllData by lazy { GuideAllData() }

    override fun buildData(input: GuideAllQuery.Data) {
        data.buildPOJO(input)
    }

    override fun get(): GuideAllData {
        return data
    }
}
