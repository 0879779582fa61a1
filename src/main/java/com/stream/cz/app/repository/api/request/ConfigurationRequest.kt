/*
 * Fetches the configuration query, which takes no arguments, and wraps its data in a
 * ConfigurationResponse that get() hands back.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.ConfigurationResponse
import cz.dortavo.cz.app.ConfQuery

class ConfigurationRequest : ApiRequest<ConfQuery.Data, ConfigurationResponse, ConfQuery>() {

    private var response: ConfigurationResponse? = null

    /**
     * A response without data leaves the field untouched, so get() stays null until a response
     * with data has been built.
     */
    override fun buildResponse(input: Response<ConfQuery.Data>) {
        input.data()?.let {
            response = ConfigurationResponse().also { respo -> respo.buildData(it) }
        }
    }

    override fun getQuery(): ConfQuery {
        return ConfQuery.builder().build()
    }

    override fun get(): ConfigurationResponse? {
        return response
    }
}
