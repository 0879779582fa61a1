/*
 * Builds PromoBannerData from the homepage's top banner.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.PromoBannerData
import cz.dortavo.cz.app.PromoBannerQuery

class PromoBannerResponse : ApiResponse<PromoBannerQuery.Data?, PromoBannerData>() {

    private val data by lazy { PromoBannerData() }

    override fun buildData(input: PromoBannerQuery.Data?) {
        // buildPOJO runs even when the input, homepage or banner is missing, receiving null in
        // that case.
        data.buildPOJO(input?.homepage()?.bannerTop())
    }

    override fun get(): PromoBannerData {
        return data
    }
}
