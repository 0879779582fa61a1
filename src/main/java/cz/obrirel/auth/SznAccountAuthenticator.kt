/*
 * Answers the Android account framework's calls for this account type, and only adding an account
 * does real work. It returns an intent for the login activity that carries the framework's
 * response object and the requested scopes, and the framework then starts that activity. Token
 * requests get an error bundle, editing properties throws, and the other calls return null or a
 * negative answer.
 */
package cz.obrirel.auth

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.accounts.AccountManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import cz.obrirel.auth.app.SznAccountActivity

/**
 * Authenticator behind the system account settings: adding an account opens the login activity.
 * Tokens are handed out by [SznAccountManager] only, not through the system account manager.
 */
class SznAccountAuthenticator(private val context: Context) : AbstractAccountAuthenticator(context) {

    override fun addAccount(
        response: AccountAuthenticatorResponse?,
        accountType: String?,
        authTokenType: String?,
        requiredFeatures: Array<out String>?,
        options: Bundle?
    ): Bundle {
        // The response object goes along with the intent so the activity can report back to the
        // framework; a null token type becomes an empty scopes string.
        val intent = Intent(context, SznAccountActivity::class.java)
            .putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response)
            .putExtra(SznAccountManager.KEY_SCOPES, authTokenType.orEmpty())
        return Bundle().apply { putParcelable(AccountManager.KEY_INTENT, intent) }
    }

    override fun getAuthToken(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle = Bundle().apply {
        // The error is returned in the bundle rather than thrown, so getAuthToken callers see an
        // unsupported-operation result.
        putInt(AccountManager.KEY_ERROR_CODE, AccountManager.ERROR_CODE_UNSUPPORTED_OPERATION)
        putString(AccountManager.KEY_ERROR_MESSAGE, "Tokens are available through SznAccountManager only")
    }

    override fun editProperties(response: AccountAuthenticatorResponse?, accountType: String?): Bundle {
        throw UnsupportedOperationException()
    }

    override fun confirmCredentials(response: AccountAuthenticatorResponse?, account: Account?, options: Bundle?): Bundle? = null

    override fun getAuthTokenLabel(authTokenType: String?): String? = null

    override fun updateCredentials(
        response: AccountAuthenticatorResponse?,
        account: Account?,
        authTokenType: String?,
        options: Bundle?
    ): Bundle? = null

    /**
     * No account reports any feature, so every feature query answers false.
     */
    override fun hasFeatures(response: AccountAuthenticatorResponse?, account: Account?, features: Array<out String>?): Bundle =
        Bundle().apply { putBoolean(AccountManager.KEY_BOOLEAN_RESULT, false) }
}
