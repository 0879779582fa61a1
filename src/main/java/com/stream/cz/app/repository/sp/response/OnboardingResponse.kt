/*
 * Turns a nullable map into an OnboardingData through buildPOJO; a null map leaves any earlier
 * result in place, so get may return null.
 */
package com.stream.cz.app.repository.sp.response

import com.stream.cz.app.repository.sp.data.OnboardingData

class OnboardingResponse : SPResponse<OnboardingData> {

    private var data: OnboardingData? = null

    override fun buildData(input: Map<String, Any?>?) {
        input?.let {
            val built = OnboardingData()
            built.buildPOJO(it)
            data = built
        }
    }

    override fun get(): OnboardingData? = data
}
