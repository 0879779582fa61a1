/*
 * Stores an AccountInfo locally as it is, then sets accountSetVersion to the current time, with no
 * listener notification.
 */
package cz.obrirel.auth

import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo

private suspend fun SznAccountManager.copyAccountBlock(accountInfo: AccountInfo)
{
    addAccountToLocal(accountInfo)
    accountSetVersion = System.currentTimeMillis()
}
