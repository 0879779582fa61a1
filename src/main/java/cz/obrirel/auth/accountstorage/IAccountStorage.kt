/*
 * Declares the store of signed-in accounts. For each user it keeps an access token, a refresh
 * token, the granted scopes and a version number, and it hands out the full AccountInfo record.
 * Users are identified by SznUser, except when removal goes by account name, and one record can be
 * read back as the default account.
 */
package cz.obrirel.auth.accountstorage

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo

/**
 * Local store of the signed-in accounts and their tokens.
 */
interface IAccountStorage {
    fun addAccount(accountInfo: AccountInfo)

    fun getAccounts(): List<SznUser>

    fun removeAccount(user: SznUser): Boolean

    fun removeAccount(accountName: String): Boolean

    fun peekAccessToken(user: SznUser): String?

    fun updateAccessToken(user: SznUser, accessToken: String): Boolean

    fun invalidateAccessToken(user: SznUser): Boolean

    fun getRefreshToken(user: SznUser): String?

    fun updateRefreshToken(user: SznUser, refreshToken: String): Boolean

    /**
     * Scopes are handled as a single String here, the same form that getScopes returns and
     * removeScopes takes.
     */
    fun hasBeenAuthorized(user: SznUser, scopes: String): Boolean

    fun getScopes(user: SznUser): String?

    fun removeScopes(user: SznUser, scopes: String): String

    fun getAccountVersion(user: SznUser): Int

    fun getAccountInfo(user: SznUser): AccountInfo?

    fun updateAccountInfo(accountInfo: AccountInfo): Boolean

    val defaultAccount: AccountInfo?
}
