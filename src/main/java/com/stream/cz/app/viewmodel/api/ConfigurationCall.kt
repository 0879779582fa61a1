/*
 * Fetches the configuration model and passes it to the callback, or null when the response carries
 * none.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application
import com.stream.cz.app.model.be.ConfigurationModel
import com.stream.cz.app.repository.api.request.ConfigurationRequest
import com.stream.cz.app.repository.api.response.ConfigurationResponse

class ConfigurationCall(ctx: Application)
    : ApiBaseCall<ConfigurationModel, ConfigurationResponse?, ConfigurationRequest>(ctx) {

    override fun buildRequest() = ConfigurationRequest()

    override fun handle(response: ConfigurationResponse?) {
        super.handle(response)

        // The safe calls let a null response or missing data reach the callback as null.
        apiCallback?.onData(response?.get()?.get())
    }
}
