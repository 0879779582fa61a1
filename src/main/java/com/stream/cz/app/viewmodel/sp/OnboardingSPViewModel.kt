/*
 * Reads and writes onboarding state through the SP repository and exposes it as LiveData. The
 * modify request carries the current LiveData value. Each handled response replaces that value.
 */
package com.stream.cz.app.viewmodel.sp

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.stream.cz.app.model.app.OnboardingModel
import com.stream.cz.app.repository.sp.request.OnboardingRequest
import com.stream.cz.app.repository.sp.response.OnboardingResponse
import com.stream.cz.app.utils.LogDebug

class OnboardingSPViewModel(ctx: Application) :
    AbstractSPViewmodel<OnboardingRequest, OnboardingResponse>(ctx) {

    val onboardingLD = MutableLiveData<OnboardingModel>()

    // request code 2 writes the current onboarding state
    override fun modify(): OnboardingRequest {
        // Sends whatever value is current, so null goes out if nothing was set first.
        return OnboardingRequest(getApplication<Application>(), 2, onboardingLD.value)
    }

    // request code 1 reads the stored onboarding state
    override fun read(): OnboardingRequest {
        return OnboardingRequest(getApplication<Application>(), 1, null)
    }

    override fun handle(response: OnboardingResponse) {
        LogDebug("handle ${response.get()?.get()}")
        // A null at either level clears the LiveData value.
        onboardingLD.value = response.get()?.get()
    }

}
