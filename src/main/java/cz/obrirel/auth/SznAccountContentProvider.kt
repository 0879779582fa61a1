/*
 * Serves the locally stored accounts to other processes through a content provider, where the URI
 * path picks the operation: query lists every local account or returns one by user id, insert adds
 * an account, and update changes, removes or syncs accounts. Each entry point first reads an
 * optional "version" path segment into a remote API version. It then converts the incoming
 * ContentValues with the extension functions and passes both to the account manager. Suspend calls
 * are wrapped in runBlocking, so the calling thread waits for them to finish. Results go back as
 * AccountCursor rows whose columns follow CURSOR_USER.
 */
package cz.obrirel.auth

import android.app.Application
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.util.Log
import kotlinx.coroutines.runBlocking

/**
 * Exposes the locally stored accounts through a content provider.
 *
 **/
internal class SznAccountContentProvider : ContentProvider() {
  companion object {
    const val KEY_ACCOUNT_NAME = "accountName"
    const val KEY_USER_ID = "userId"
    const val KEY_MASTER_TOKEN = "masterRefreshToken"
    const val KEY_DEFAULT_TIME = "accountDefaultTime"
    const val KEY_USER_INFO = "userInfo"

    const val EXTRA_KEY_ACCOUNT_SET_VERSION = "accountSetVersion"
    const val EXTRA_KEY_REMOTE_API_VERSION = "remoteApiVersion"

    const val PATH_ACCOUNT = "account"
    const val PATH_LIST_ACCOUNTS = "accounts"
    const val PATH_ACCOUNT_DELETE = "accountDelete"
    const val PATH_SYNC = "sync"

    /**
     * Column order for every account cursor; asCursor adds row values in this same order, so
     * changing one needs the same change in the other.
     */
    internal val CURSOR_USER = arrayOf(KEY_ACCOUNT_NAME, KEY_USER_ID, KEY_MASTER_TOKEN, KEY_DEFAULT_TIME, KEY_USER_INFO)

    private const val LOGTAG = "SznAccountContentProvider"
  }

  /**
   * The manager is looked up on every call from the application context; context!! throws if the
   * provider is not yet attached.
   */
  private fun getAccountManager(): SznAccountManager {
    val applicationContext = context!!.applicationContext as Application
    return SznAccountManager.getInstance(applicationContext, VersionCompatibilityCheck.currentCheck)
  }

  override fun onCreate(): Boolean {
    return true
  }

  override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
    Log.d(LOGTAG, "Query: $uri")

    val remoteApiVersion = getRemoteApiVersion(uri.pathSegments)

    val result = when {
      uri.lastPathSegment == PATH_LIST_ACCOUNTS -> listAccounts(remoteApiVersion)
      // The last segment is checked first, so a path ending in "accounts" always lists. For
      // "account/42" this looks up user id 42, while a non-numeric last segment throws
      // NumberFormatException.
      uri.pathSegments.first() == PATH_ACCOUNT -> getAccount(remoteApiVersion, uri.lastPathSegment?.toInt() ?: 0)
      else -> null
    }

    return result
  }

  override fun getType(p0: Uri): String? = null

  override fun insert(uri: Uri, values: ContentValues?): Uri? {
    Log.d(LOGTAG, "Insert: $uri")
    val remoteApiVersion = getRemoteApiVersion(uri.pathSegments)

    // Only a path ending in "account" adds anything, and null values are ignored; no inserted URI
    // is ever returned.
    if (uri.lastPathSegment == PATH_ACCOUNT) {
      values?.let {
        runBlocking {
          getAccountManager().addAccountByRemote(remoteApiVersion, it.asAccountInfo())
        }
      }
    }

    return null
  }

  override fun delete(p0: Uri, p1: String?, p2: Array<out String>?): Int {
    return 0
  }

  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
    Log.d(LOGTAG, "Update: $uri")

    val remoteApiVersion = getRemoteApiVersion(uri.pathSegments)

    // Dispatch is on the last path segment only; unmatched paths do nothing, and the method always
    // reports 0 rows.
    when {
      uri.lastPathSegment == PATH_ACCOUNT -> {
        values?.let {
          runBlocking {
            getAccountManager().updateAccountByRemote(remoteApiVersion, it.asAccountInfo())
          }
        }
      }
      uri.lastPathSegment == PATH_ACCOUNT_DELETE -> {
        values?.let {
          runBlocking {
            getAccountManager().removeAccountByRemote(remoteApiVersion, it.asUser())
          }
        }
      }
      uri.lastPathSegment == PATH_SYNC -> {
        runBlocking {
          getAccountManager().syncRemoteAccounts(remoteApiVersion)
        }
      }
    }

    return 0
  }

  private fun listAccounts(remoteApiVersion: Int): Cursor {
    val accountList = getAccountManager().getLocalAccounts()

    val cursor = AccountCursor(CURSOR_USER)

    accountList.accounts.forEach {
      // Accounts with no stored info are skipped, so the cursor can hold fewer rows than the
      // account list.
      getAccountManager().getAccountInfo(it)?.asCursor(cursor)
    }

    cursor.extras.putLong(EXTRA_KEY_ACCOUNT_SET_VERSION, accountList.accountSetVersion)
    // The reported API version is fixed at 1, whatever remoteApiVersion was requested.
    cursor.extras.putInt(EXTRA_KEY_REMOTE_API_VERSION, 1)
    return cursor
  }

  private fun getAccount(remoteApiVersion: Int, userId: Int): Cursor? {
    // Linear search of the local accounts; null is returned when no id matches or the account has
    // no stored info.
    val user = getAccountManager().getLocalAccounts().accounts.firstOrNull { it.userId == userId }

    return user?.let { user ->
      getAccountManager().getAccountInfo(user)?.asCursor()?.also { it.extras.putInt(EXTRA_KEY_REMOTE_API_VERSION, 1) }
    }
  }

  /**
   * For segments [version, 2, accounts] this gives 2, and with no "version" segment it gives 0. A
   * trailing "version" segment throws IndexOutOfBoundsException, and a non-numeric value after it
   * throws NumberFormatException.
   */
  private fun getRemoteApiVersion(pathSegments: MutableList<String>): Int {
    val verPathSegment = pathSegments.indexOf("version")
    return if (verPathSegment >= 0) Integer.parseInt(pathSegments[verPathSegment + 1]) else 0
  }
}
