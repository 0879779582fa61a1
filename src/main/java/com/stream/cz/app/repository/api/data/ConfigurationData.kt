/*
 * Flattens configuration key/value entries into a string map, which is wrapped in a
 * ConfigurationModel and returned by get.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.ConfigurationModel

import cz.dortavo.cz.app.ConfQuery

class ConfigurationData : ApiData<List<ConfQuery.Configuration>?, ConfigurationModel>() {

    private var model: ConfigurationModel? = null

    override fun buildPOJO(input: List<ConfQuery.Configuration>?) {
        // A null list leaves the model as it was, so a fresh instance keeps returning null.
        if (input != null) {
            val hashMap = HashMap<String, String>()

            input.forEach { conf ->
                conf.key()?.let { key ->
                    hashMap[key] = conf.value()
                }
            }

            model = ConfigurationModel(hashMap)
        }
    }

    override fun get() = model

}
