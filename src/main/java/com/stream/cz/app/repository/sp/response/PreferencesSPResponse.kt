/*
 * Passes the map to buildPOJO even when it is null, so each buildData call replaces data with a
 * fresh PreferencesSPData.
 */
package com.stream.cz.app.repository.sp.response

import com.stream.cz.app.repository.sp.data.PreferencesSPData

class PreferencesSPResponse : SPResponse<PreferencesSPData> {

    private var data: PreferencesSPData? = null

    override fun buildData(input: Map<String, Any?>?) {
        val prefs = PreferencesSPData()
        prefs.buildPOJO(input)
        data = prefs
    }

    override fun get(): PreferencesSPData? = data
}
