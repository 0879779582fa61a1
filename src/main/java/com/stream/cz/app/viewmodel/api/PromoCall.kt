/*
 * Requests the promo banner with a parameterless request and hands the PromoModel to the callback.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.be.PromoModel
import com.stream.cz.app.repository.api.request.PromoBannerRequest
import com.stream.cz.app.repository.api.response.PromoBannerResponse

class PromoCall(ctx: Application) :
    ApiBaseCall<PromoModel, PromoBannerResponse, PromoBannerRequest>(ctx) {
    override fun buildRequest(): PromoBannerRequest {
        return PromoBannerRequest()
    }

    override fun handle(response: PromoBannerResponse) {
        super.handle(response)
        val model = response.get().get()
        // The model goes to the callback even when it is null, and lock is left unchanged.
        apiCallback?.onData(model)
    }
}
