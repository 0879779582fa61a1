/*
 * Reads an optional string, treating a missing key and a JSON null alike as defaultValue.
 */
package cz.obrirel.auth.profile

import org.json.JSONObject

internal fun JSONObject.optNullableString(key: String, defaultValue: String) =
    if (isNull(key)) defaultValue else
        optString(key, defaultValue)
