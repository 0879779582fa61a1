/*
 * Keeps two "warning already shown" flags in a private SharedPreferences file called
 * purchase_config. Each getter reads the flag directly and returns false until a value has been
 * written. Each setter hands the key and value to PreferenceHelper.
 */
package cz.obrirel.inapppurchase.utils

import android.content.Context

open class PreferenceConfig(context: Context) {

    private val PREFS_NAME = "purchase_config"
    private val ALREADY_PREMIUM_WARNING = "already_premium_warning"
    private val ALREADY_OWNED_WARNING = "already_owned_warning"

    /**
     * The preferences file is opened once, when the object is constructed.
     */
    private val preferenceHelper = PreferenceHelper(
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    )

    fun isAlreadyPremiumWarningShown(): Boolean =
        preferenceHelper.sharedPreferences.getBoolean(ALREADY_PREMIUM_WARNING, false)

    fun setAlreadyPremiumWarningShown(shown: Boolean) =
        preferenceHelper.setValue(ALREADY_PREMIUM_WARNING, shown)

    fun isAlreadyOwnedWarningShown(): Boolean =
        preferenceHelper.sharedPreferences.getBoolean(ALREADY_OWNED_WARNING, false)

    fun setAlreadyOwnedWarningShown(shown: Boolean) =
        preferenceHelper.setValue(ALREADY_OWNED_WARNING, shown)

}
