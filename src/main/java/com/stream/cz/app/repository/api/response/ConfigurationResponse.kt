/*
 * Turns configuration query data into ConfigurationData.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.ConfigurationData

import cz.dortavo.cz.app.ConfQuery

class ConfigurationResponse : ApiResponse<ConfQuery.Data, ConfigurationData>() {

    /**
     * Stays null until buildData runs, so get returns null before the first build, and each build
     * replaces it with a fresh object.
     */
    private var data: ConfigurationData? = null

    override fun buildData(input: ConfQuery.Data) {
        data = ConfigurationData().apply {
            buildPOJO(input.configuration())
        }
    }

    override fun get(): ConfigurationData? {
        return data
    }
}
