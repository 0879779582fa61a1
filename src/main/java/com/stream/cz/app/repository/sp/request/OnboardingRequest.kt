/*
 * Describes one shared-preferences operation on the onboarding flags. read() lists four keys to
 * fetch. modify() turns an OnboardingModel into four PUT commands. buildResponse() wraps the
 * fetched map in an OnboardingResponse, which get() then returns. The type passed in says which of
 * the two lists applies.
 */
package com.stream.cz.app.repository.sp.request

import android.content.Context
import com.stream.cz.app.model.app.OnboardingModel
import com.stream.cz.app.repository.sp.response.OnboardingResponse
import java.lang.ref.WeakReference

class OnboardingRequest(ctx: Context,
                        @SPRequest.Companion.SPType val type: Int,
                        val model: OnboardingModel? = null)
    : SPRequest<OnboardingResponse> {

    /**
     * Held weakly so a pending request does not keep its Context alive, and ctx() returns null
     * once that Context is collected.
     */
    private val contextRef = WeakReference(ctx)
    /**
     * Stays null until buildResponse() runs, so get() returns null before that.
     */
    private var response: OnboardingResponse? = null

    override fun ctx(): Context? = contextRef.get()

    override fun type(): Int = type

    override fun name(): String = javaClass.simpleName

    /**
     * Each key comes with a value of its own type: Booleans for the three flags and a Long (0L)
     * for the time.
     */
    override fun read() = listOf(
        ONBOARDING_COMPLETE to false,
        ONBOARDING_COMPLETE_TIME to 0L,
        ONBOARDING_HAD_DOWNLOADED to false,
        ONBOARDING2_DOWNLOADED_COMPLETE to false
    )

    /**
     * With no model, all four triples carry null as their value.
     */
    override fun modify() = listOf(
        Triple(SPRequest.PUT, ONBOARDING_COMPLETE, model?.onboardingComplete),
        Triple(SPRequest.PUT, ONBOARDING_COMPLETE_TIME, model?.onboardingCompleteTime),
        Triple(SPRequest.PUT, ONBOARDING_HAD_DOWNLOADED, model?.hadDownloadedEpisodes),
        Triple(SPRequest.PUT, ONBOARDING2_DOWNLOADED_COMPLETE, model?.onboarding2DownloadComplete)
    )

    override fun buildResponse(input: Map<String, Any?>?) {
        this.response = OnboardingResponse().apply {
            this.buildData(input)
        }
    }

    override fun get(): OnboardingResponse? {
        return this.response
    }

    companion object {
        const val ONBOARDING_COMPLETE = "onboarding"
        const val ONBOARDING_COMPLETE_TIME = "onboarding_time"
        const val ONBOARDING_HAD_DOWNLOADED = "onboarding_had_downloaded"
        const val ONBOARDING2_DOWNLOADED_COMPLETE = "onboarding2"
    }
}
