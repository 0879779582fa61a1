/*
 * Parcelable record of onboarding progress; its flags default to false and its completion time to
 * 0.
 */
package com.stream.cz.app.model.app

import com.stream.cz.app.model.BaseModel

import kotlinx.parcelize.Parcelize

@Parcelize
data class OnboardingModel(

    var onboardingComplete: Boolean = false,

    var onboardingCompleteTime: Long = 0,

    var hadDownloadedEpisodes: Boolean = false,

    var onboarding2DownloadComplete: Boolean = false
): BaseModel()
