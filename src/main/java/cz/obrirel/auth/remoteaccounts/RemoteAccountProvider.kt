/*
 * Finds content providers in other installed packages whose class name matches
 * SznAccountContentProvider, and talks to each through content URIs under version/1 on its
 * authority. Reads query every provider, and getAccounts keeps the set with the highest version.
 * Writes (add, update, remove, sync) are sent to every provider in turn. A failure at one provider
 * is logged and skipped, so the others still get the call. The provider list is looked up again on
 * every call and nothing is cached between calls.
 */
package cz.obrirel.auth.remoteaccounts

import android.content.ContentResolver
import android.content.Context
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.util.Log
import cz.obrirel.auth.SznAccountContentProvider
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo
import cz.obrirel.auth.asContentValues
import cz.obrirel.auth.exception.SznRemoteAccountException

/**
 * Class providing access to SSO accessible accounts.
 */
class RemoteAccountProvider(private val context: Context) {

    companion object {
        const val LOGTAG = "SznRemoteAccountProvider"
    }

    /**
     * Get the latest version of accounts on this device (from all SSO applications).
     * @return RemoteAccountSet with the highest version from all applications.
     */
    fun getAccounts(): RemoteAccountSet? {
        // Stays null when there are no providers or every read failed.
        var currentVersion: RemoteAccountSet? = null

        for (remoteProvider in getRemoteAccountProviders()) {
            val remoteAccountSet = getRemoteAccountsForProvider(remoteProvider)
            // A version of -1 marks a failed read and is skipped. With no current set, the bar is
            // 0, so a version-0 set is accepted. Because the test is <=, a tie goes to the later
            // provider: versions 3, 5, 5 keep the third set.
            if (remoteAccountSet.accountSetVersion >= 0
                    && (currentVersion?.accountSetVersion ?: 0L) <= remoteAccountSet.accountSetVersion) {
                currentVersion = remoteAccountSet
            }
        }

        return currentVersion
    }

    /**
     * Add account to all SSO applications.
     * @param account [AccountInfo] about account.
     */
    fun addAccount(account: AccountInfo) {
        // Built once and reused for every provider.
        val values = account.asContentValues()

        getRemoteAccountProviders().forEach {
            try {
                val uri = Uri.Builder()
                        .scheme(ContentResolver.SCHEME_CONTENT)
                        .appendPath("version")
                        .appendPath("1")
                        .appendPath("account")
                        .authority(it.authority)
                        .build()
                // Each provider gets its own try, so an app that throws does not stop the rest.
                context.contentResolver.insert(uri, values)
            } catch (e: Exception) {
                Log.e(LOGTAG, e.toString())
            }
        }
    }

    /**
     * Update account on all SSO applications.
     * @param account [AccountInfo] about account.
     */
    fun updateAccount(account: AccountInfo) {
        val values = account.asContentValues()

        getRemoteAccountProviders().forEach {
            try {
                val uri = Uri.Builder()
                        .scheme(ContentResolver.SCHEME_CONTENT)
                        .appendPath("version")
                        .appendPath("1")
                        .appendPath("account")
                        .authority(it.authority)
                        .build()
                // Uses the same account path as insert, with no selection, so the receiving
                // provider decides which row the values replace.
                context.contentResolver.update(uri, values, null, null)
            } catch (e: Exception) {
                Log.e(LOGTAG, e.toString())
            }
        }
    }

    /**
     * Remove account from all SSO applications.
     * @param user [SznUser] to remove.
     */
    fun removeAccount(user: SznUser) {
        // Removal is sent as an update to the accountDelete path carrying the user's values, not
        // as a delete call.
        val values = user.asContentValues()

        getRemoteAccountProviders().forEach {
            try {
                val uri = Uri.Builder()
                        .scheme(ContentResolver.SCHEME_CONTENT)
                        .appendPath("version")
                        .appendPath("1")
                        .appendPath("accountDelete")
                        .authority(it.authority)
                        .build()
                context.contentResolver.update(uri, values, null, null)
            } catch (e: Exception) {
                Log.e(LOGTAG, e.toString())
            }
        }
    }


    /**
     * Get all SSO applications which contain account.
     * @param user [SznUser] account to find in installed SSO applications
     * @return Returns [List] of [RemoteAppInfo] with information about SSO applications which contain account.
     */
    fun getAppsWithAccount(user: SznUser): List<RemoteAppInfo> {
        // Costs one hasAccount query per provider, then builds app info for each package that
        // matches.
        return getRemoteAccountProviders()
                .filter { hasAccount(it, user) }
                .map { RemoteAppInfo.createAppInfo(context, it.packageName) }
    }

    /**
     * Request to synchronize accounts from all SSO applications.
     */
    fun syncAccounts() {
        getRemoteAccountProviders().forEach {
            try {
                val uri = Uri.Builder()
                        .scheme(ContentResolver.SCHEME_CONTENT)
                        .appendPath("version")
                        .appendPath("1")
                        .appendPath("sync")
                        .authority(it.authority)
                        .build()
                // Sends no values, so the sync path alone carries the request.
                context.contentResolver.update(uri, null, null, null)
            } catch (e: Exception) {
                Log.e(LOGTAG, e.toString())
            }
        }
    }

    /**
     * Returns an empty list when nothing matches or the lookup fails.
     */
    private fun getRemoteAccountProviders(): List<ProviderInfo> {
        // The app's own package is excluded so it never syncs with itself.
        val packageName = context.packageName
        val remoteAccountProviders = mutableListOf<ProviderInfo>()

        try {
            // A null process name asks the package manager for content providers from all
            // processes.
            val installedProviders = context.packageManager.queryContentProviders(null, 0, 0)
            val providersInfo = installedProviders
                    .filter { it.packageName != packageName }

            providersInfo.forEach {
                // Matches on the fully qualified class name, so only apps shipping that same
                // provider class count.
                if (SznAccountContentProvider::class.java.name == it.name) {
                    remoteAccountProviders.add(it)
                }
            }
        } catch (e: Exception) {
            Log.e(LOGTAG, e.toString())
        }

        return remoteAccountProviders
    }

    @Throws(SznRemoteAccountException::class)
    private fun getRemoteAccountsForProvider(providerInfo: ProviderInfo): RemoteAccountSet {
        val remoteAccounts = mutableListOf<RemoteAccountInfo>()
        var cursor: Cursor? = null

        // Stays -1 if anything below throws, which marks the whole set as failed.
        var version = -1L
        val uri = Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .appendPath("version")
                .appendPath("1")
                .appendPath("accounts")
                .authority(providerInfo.authority)
                .build()
        try {
            cursor = context.contentResolver.query(uri,
                    null,
                    null,
                    null,
                    null)

            // A null cursor throws here and ends in the catch with version -1. A cursor without
            // the extra gives version 0.
            version = cursor!!.extras.getLong("accountSetVersion", 0L)
            // getColumnIndex returns -1 for a missing column. Only userInfo is checked for this.
            val accountNameIndex = cursor.getColumnIndex("accountName")
            val userIdIndex = cursor.getColumnIndex("userId")
            val masterRefreshTokenIndex = cursor.getColumnIndex("masterRefreshToken")
            val defaultTimeIndex = cursor.getColumnIndex("accountDefaultTime")
            val userInfoIndex = cursor.getColumnIndex("userInfo")

            while (cursor.moveToNext()) {
                val accountName: String = cursor.getString(accountNameIndex)
                val userId = cursor.getInt(userIdIndex)
                val masterRefreshToken: String = cursor.getString(masterRefreshTokenIndex)
                val defaultTime = cursor.getLong(defaultTimeIndex)
                // A row without stored user info, or a provider without the column, gives "", as
                // the local store's default.
                val userInfo = (if (userInfoIndex < 0) null else cursor.getString(userInfoIndex)) ?: ""
                remoteAccounts.add(RemoteAccountInfo(
                        SznUser(accountName = accountName, userId = userId),
                        providerInfo.authority,
                        providerInfo.name,
                        providerInfo.applicationInfo.packageName ?: "",
                        masterRefreshToken,
                        defaultTime,
                        userInfo))
            }
            Log.d(LOGTAG, "(${providerInfo.packageName}) Accounts: ${remoteAccounts.map { it.user.accountName }}")
        } catch (e: Exception) {
            Log.e(LOGTAG, e.toString())
            // Accounts already added before the failure stay in the list, but the -1 version makes
            // getAccounts ignore the set.
            version = -1L
        } finally {
            // Closing in finally releases the cursor on both success and failure.
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }

        // Always returned, even after a failure, so callers must check the version instead of
        // catching.
        return RemoteAccountSet(
                providerInfo.applicationInfo.packageName ?: "",
                providerInfo.authority,
                providerInfo.name,
                version,
                remoteAccounts
        )
    }

    private fun hasAccount(providerInfo: ProviderInfo, user: SznUser): Boolean {
        val uri = Uri.Builder()
                .scheme(ContentResolver.SCHEME_CONTENT)
                .appendPath("account")
                .appendPath("version")
                .appendPath("1")
                .appendPath(user.userId.toString())
                .authority(providerInfo.authority)
                .build()

        return try {
            // Any non-null cursor counts as a match, whatever its row count, and it is closed at
            // once. A null cursor or an exception gives false.
            context.contentResolver.query(uri, null, null, null, null)?.run {
                close()
                true
            } ?: false
        } catch (e: Exception) {
            Log.e(LOGTAG, e.toString())
            false
        }
    }
}
