/*
 * Maps the stored onboarding flags and time into an OnboardingModel. Each key is read with a safe
 * cast, so a missing or differently typed value becomes false or 0L. A null input leaves the
 * previous model in place, which starts as null.
 */
package com.stream.cz.app.repository.sp.data

import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.model.app.OnboardingModel

class OnboardingData : SPData<BaseModel> {

    private var model: OnboardingModel? = null

    override fun buildPOJO(input: Map<String, Any?>?) {
        if(input != null) {
            model = run {
                OnboardingModel(
                    (input["onboarding"] as? Boolean) ?: false,
                    (input["onboarding_time"] as? Long) ?: 0L,
                    (input["onboarding_had_downloaded"] as? Boolean) ?: false,
                    (input["onboarding2"] as? Boolean) ?: false,
                )
            }
        }
    }

    override fun get(): OnboardingModel? {
        return model
    }

}
