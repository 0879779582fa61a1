/*
 * Stores one value through a single editor, choosing the typed put call by the value's runtime
 * type.
 */
package cz.obrirel.inapppurchase.utils

import android.content.SharedPreferences

/**
 * Writes a value into the preferences under the type it has.
 */
class PreferenceHelper(val sharedPreferences: SharedPreferences) {

    /**
     * The Set branch casts to Set<String> without checking the set's elements.
     */
    @Suppress("UNCHECKED_CAST")
    fun setValue(key: String, value: Any) {
        sharedPreferences.edit().apply {
            // An unsupported type throws before Editor.apply is reached, so nothing is written.
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is Float -> putFloat(key, value)
                is String -> putString(key, value)
                is Set<*> -> putStringSet(key, value as Set<String>)
                else -> throw IllegalArgumentException("Unsupported preference type: ${value.javaClass}")
            }
        }.apply()
    }
}
