/*
 * Converts AccountInfo and SznUser to and from the ContentValues and cursor rows that the provider
 * exchanges. Both directions use the provider's KEY_ constants, so writer and reader agree on the
 * keys.
 */
package cz.obrirel.auth

import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo

internal fun AccountInfo.asContentValues(): ContentValues {
  return ContentValues().apply {
    put(SznAccountContentProvider.KEY_ACCOUNT_NAME, accountName)
    put(SznAccountContentProvider.KEY_USER_ID, userId)
    put(SznAccountContentProvider.KEY_MASTER_TOKEN, masterToken)
    put(SznAccountContentProvider.KEY_DEFAULT_TIME, lastDefaultTime)
    put(SznAccountContentProvider.KEY_USER_INFO, userInfoData)
  }
}

/**
 * By default this builds a new single-row cursor; listAccounts passes one shared cursor so that
 * each call appends a row.
 */
internal fun AccountInfo.asCursor(cursor: MatrixCursor = AccountCursor(SznAccountContentProvider.CURSOR_USER)): Cursor {
  cursor.addRow(arrayOf(accountName, userId, masterToken, lastDefaultTime, userInfoData))
  return cursor
}

/**
 * Writes only the name and id, the two keys that asUser reads back.
 */
internal fun SznUser.asContentValues(): ContentValues {
  return ContentValues().apply {
    put(SznAccountContentProvider.KEY_ACCOUNT_NAME, accountName)
    put(SznAccountContentProvider.KEY_USER_ID, userId)
  }
}

/**
 * Only id, name, master token and user info come from the values; the remaining fields are fixed,
 * and the time is taken at conversion. A missing key yields null from getAsInteger or getAsString.
 */
internal fun ContentValues.asAccountInfo(): AccountInfo {
  val id = getAsInteger(SznAccountContentProvider.KEY_USER_ID)
  val name = getAsString(SznAccountContentProvider.KEY_ACCOUNT_NAME)
  val masterToken = getAsString(SznAccountContentProvider.KEY_MASTER_TOKEN)
  val userInfo = getAsString(SznAccountContentProvider.KEY_USER_INFO)
  return AccountInfo(id, name, "", "", "", System.currentTimeMillis(),
      2, 0, 0, userInfo, masterToken)
}

internal fun ContentValues.asUser(): SznUser {
  return SznUser(
      getAsString(SznAccountContentProvider.KEY_ACCOUNT_NAME),
      getAsInteger(SznAccountContentProvider.KEY_USER_ID))
}
