/*
 * Builds a PreferencesModel from six stored settings using unchecked casts. Every key must be
 * present with exactly the listed type, otherwise the cast throws. A null input keeps the earlier
 * model, which starts as null.
 */
package com.stream.cz.app.repository.sp.data

import com.stream.cz.app.model.app.PreferencesModel

class PreferencesSPData: SPData<PreferencesModel> {

    private var pojo: PreferencesModel? = null

    override fun buildPOJO(input: Map<String, Any?>?) {
        if(input != null) {
            pojo = PreferencesModel.CREATOR.run {
                PreferencesModel(
                    input["wifi_only"] as Boolean,
                    input["auto_remove"] as Boolean,
                    input["quality"] as Int,
                    input["space"] as Long,
                    input["staging_enable"] as Boolean,
                    input["staging_api"] as Boolean
                )
            }
        }
    }

    override fun get(): PreferencesModel? {
        return pojo
    }
}
