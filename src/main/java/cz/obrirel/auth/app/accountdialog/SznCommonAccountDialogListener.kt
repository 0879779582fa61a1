/*
 * Handles account dialog callbacks by passing each one to an SznAccountManager chosen by
 * accountManagerName. Adding an account or re-entering a password starts a login with the app's
 * scopes. Logging out removes the account in a coroutine tied to the activity's lifecycle. Showing
 * a profile fetches the profile URL and opens it with an ACTION_VIEW intent, or starts a new login
 * when the request is unauthorized. Selection and other actions are only logged.
 */
package cz.obrirel.auth.app.accountdialog

import android.content.Intent
import android.net.Uri
import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.SznAccountActivity
import cz.obrirel.auth.exception.SznRequestUnauthorized
import cz.obrirel.auth.profile.UserProfileProvider

import kotlinx.coroutines.launch

/**
 * Example of [ISznAccountDialogListener], which implements the common actions of Account dialog.
 *
 * @property accountManagerName Name of [SznAccountManager] to use for accounts.
 */
@Suppress("MemberVisibilityCanBePrivate")
open class SznCommonAccountDialogListener(
        internal val activity: FragmentActivity,
        private val appScopes: String,
        private val accountManagerName: String = "accountDatabase",
        internal val themeMode: SznAccountActivity.ThemeMode = SznAccountActivity.ThemeMode.Light
) : ISznAccountDialogListener {

    companion object {
        private const val LOGTAG = "SznCommonAccountDialogListener"
    }

    /**
     * Looked up again on every call, so each handler uses the manager for accountManagerName with
     * the current version check.
     */
    internal fun getAccountManager() = SznAccountManager.getInstance(activity.application, accountManagerName, VersionCompatibilityCheck.currentCheck)

    /**
     * The account name is empty here, while onEnterPassword passes the user's account name.
     */
    override fun onAddNewAccount() {
        Log.d(LOGTAG, "On add new account")
        // Start the account activity to log in a new account.
        getAccountManager().login(activity, "", scopes = appScopes, themeMode = themeMode)
    }

    override fun onAccountLogOut(user: SznUser) {
        Log.d(LOGTAG, "On account logged out")
        // The coroutine is cancelled if the activity's lifecycle ends before removal completes.
        activity.lifecycleScope.launch {
            getAccountManager().removeAccount(user)
        }
    }

    /**
     * User selected an active account.
     */
    override fun onAccountSelected(user: SznUser) {
        Log.d(LOGTAG, "On account selected: $user")
    }

    override fun onShowProfile(user: SznUser) {
        Log.d(LOGTAG, "On show profile")

        activity.lifecycleScope.launch {
            try {
                val profileProvider = UserProfileProvider.createInstance(activity.applicationContext)
                // If this throws SznRequestUnauthorized, the login is retried for the same account
                // using that account's own scopes plus ",rus-login", not appScopes.
                val profileUrl = profileProvider.getUserProfileUrl(user)

                // Open the profile URL in an external app.
                activity.startActivity(Intent(Intent.ACTION_VIEW).setData(Uri.parse(profileUrl)))
            } catch (ex: SznRequestUnauthorized) {
                // The account is no longer authorized.
                activity.lifecycleScope.launch {
                    // Ask the user for password
                    getAccountManager().login(activity, user.accountName, getAccountManager().getScopes(user) + ",rus-login", themeMode = themeMode)
                }

            } catch (ex: Exception) {
                // Any other failure, including an unreadable URL or a missing viewer, is only
                // logged.
                Log.e(LOGTAG, ex.toString())
            }

        }
    }

    override fun onAction(user: SznUser, action: IAccountDialogAction) {
        Log.d(LOGTAG, "On action: $user -> $action")
    }

    override fun onEnterPassword(user: SznUser) {
        // Uses appScopes, unlike the unauthorized branch of onShowProfile.
        getAccountManager().login(activity, user.accountName, scopes = appScopes, themeMode = themeMode)
    }
}
