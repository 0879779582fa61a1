/*
 * Decides whether the user must pick an account, from the stored default account and a saved
 * preference flag.
 */
package cz.obrirel.auth

import android.util.Log

internal class IsAccountSelectionRequiredLambda(private val manager: SznAccountManager) {
    operator fun invoke(): Boolean {
        val user = manager.accountStorage.defaultAccount
        val value = manager.preferences.getBoolean("accountSelectionRequired", true)
        Log.d("SznAccountManager", "Is account selection required: ${user?.accountName} - ${user?.lastDefaultTime} - $value")
        // True only if a default account exists, its lastDefaultTime is still 0, and the flag is
        // true (it counts as true when unset); no default account gives false whatever the flag.
        return (user != null) && (user.lastDefaultTime == 0L) && value
    }
}
