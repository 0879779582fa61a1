/*
 * Implements IAccountStorage over the DAO taken from AccountDatabase. Most operations load the row
 * for a user's id, change one field in memory and write the whole row back with updateAccount,
 * reporting success only when the DAO says exactly one row changed. Scopes are stored as one
 * encoded string and go through ScopeCoder whenever they are compared or reduced as sets. A
 * missing row gives null, false, an empty string or -1 depending on the method's return type.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage

import android.text.TextUtils
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountstorage.IAccountStorage
import cz.obrirel.auth.token.ScopeCoder

class RoomAccountStorage(accountDatabase: AccountDatabase) : IAccountStorage {
    /**
     * Fetched once at construction and shared by every method.
     */
    private val accountInfoDao: AccountInfoDao = accountDatabase.accountInfoDao()

    override fun addAccount(accountInfo: AccountInfo) {
        accountInfoDao.addAccount(accountInfo)
    }

    override fun getAccounts(): List<SznUser> {
        // A null result from the DAO becomes an empty list; each row maps to a SznUser of name and
        // id.
        return accountInfoDao.getAccounts()?.map { SznUser(it.accountName, it.userId) } ?: emptyList()
    }

    override fun removeAccount(user: SznUser): Boolean {
        // Builds a row from only the user's id and name with blank tokens; true only when the DAO
        // reports exactly one deleted row.
        return accountInfoDao.deleteAccountInfo(
            AccountInfo(
                user.userId,
                user.accountName,
                "",
                "",
                "",
                System.currentTimeMillis(),
                0,
                0,
                0,
                "",
                ""
            )
        ) == 1
    }

    override fun removeAccount(accountName: String): Boolean {
        // Looks the row up by name first, so an unknown name returns false without any delete
        // call.
        val accountInfo = accountInfoDao.getAccountInfo(accountName)
        return accountInfo != null && accountInfoDao.deleteAccountInfo(accountInfo) == 1
    }

    override fun peekAccessToken(user: SznUser): String? {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        // Null when no row exists for the id; an empty string is returned as is, as after
        // invalidateAccessToken.
        return accountInfo?.accessToken
    }

    override fun updateAccessToken(user: SznUser, accessToken: String): Boolean {
        // Read-modify-write: the other columns are rewritten with the values just loaded; false
        // when the user has no row or the update touched no row.
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        if (accountInfo != null) {
            accountInfo.accessToken = accessToken
            return accountInfoDao.updateAccount(accountInfo) == 1
        }
        return false
    }

    override fun invalidateAccessToken(user: SznUser): Boolean {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        if (accountInfo != null) {
            // Blanks the token instead of deleting the row, so isAuthorized can still hold through
            // the refresh or master token.
            accountInfo.accessToken = ""
            return accountInfoDao.updateAccount(accountInfo) == 1
        }
        return false
    }

    override fun getRefreshToken(user: SznUser): String? {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        return accountInfo?.refreshToken
    }

    override fun updateRefreshToken(user: SznUser, refreshToken: String): Boolean {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        if (accountInfo != null) {
            accountInfo.refreshToken = refreshToken
            return accountInfoDao.updateAccount(accountInfo) == 1
        }
        return false
    }

    override fun hasBeenAuthorized(user: SznUser, scopes: String): Boolean {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        // Empty stored scopes give false even for an empty request; otherwise every requested
        // scope must be granted, e.g. granted {email, profile} with requested {email} gives true,
        // requested {email, contacts} gives false.
        if (accountInfo != null && !TextUtils.isEmpty(accountInfo.scopes)) {
            val grantedScopes: Set<String> = ScopeCoder.decodeScopes(accountInfo.scopes)
            val requestedScopes: Set<String> = ScopeCoder.decodeScopes(scopes)
            return grantedScopes.containsAll(requestedScopes)
        }
        return false
    }

    override fun getScopes(user: SznUser): String? {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        return accountInfo?.scopes
    }

    override fun removeScopes(user: SznUser, scopes: String): String {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        if (accountInfo != null) {
            // Set difference: stored {email, profile} minus {profile} saves and returns the
            // encoding of {email}; the DAO's update count is not checked here.
            val existingScopes: MutableSet<String> = ScopeCoder.decodeScopes(accountInfo.scopes)
            existingScopes.removeAll(ScopeCoder.decodeScopes(scopes))
            accountInfo.scopes = ScopeCoder.encodeScopes(existingScopes)
            accountInfoDao.updateAccount(accountInfo)
            return accountInfo.scopes
        }
        return ""
    }

    override fun getAccountVersion(user: SznUser): Int {
        val accountInfo = accountInfoDao.getAccountInfo(user.userId)
        if (accountInfo != null) {
            return accountInfo.version
        }
        // -1 marks a user with no stored row.
        return -1
    }

    override fun getAccountInfo(user: SznUser): AccountInfo? {
        return accountInfoDao.getAccountInfo(user.userId)
    }

    override fun updateAccountInfo(accountInfo: AccountInfo): Boolean {
        return accountInfoDao.updateAccount(accountInfo) == 1
    }

    /**
     * Which row counts as default is decided by the DAO query, not here.
     */
    override val defaultAccount: AccountInfo?
        get() = accountInfoDao.getDefaultAccountInfo()
}
