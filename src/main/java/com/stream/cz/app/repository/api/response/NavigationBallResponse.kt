/*
 * Adapts a navigation query result into a NavigationBallData, filling the lazily created holder
 * only when the result carries tags; get returns that same holder.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.NavigationBallData
import cz.dortavo.cz.app.NavigationRequestQuery

class NavigationBallResponse : ApiResponse<NavigationRequestQuery.Data, NavigationBallData>() {

    private val data by lazy { NavigationBallData() }

    override fun buildData(input: NavigationRequestQuery.Data) {
        input.tags()?.let { data.buildPOJO(it) }
    }

    override fun get(): NavigationBallData {
        return data
    }
}
