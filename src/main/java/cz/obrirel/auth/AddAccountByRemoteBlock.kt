/*
 * Merges an account that arrives from remote storage into accountStorage. If no record exists for
 * that name and id, the whole AccountInfo is stored and listeners are told. If a record exists,
 * only its master token is replaced and no notification is sent.
 */
package cz.obrirel.auth

import android.util.Log
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountInfo

private suspend fun SznAccountManager.addAccountByRemoteBlock(accountInfo: AccountInfo)
{
    val userId = accountInfo.userId
    val accountName = accountInfo.accountName
    val localUser = SznUser(accountName, userId)
    val remoteDestination = accountStorage.getAccountInfo(localUser)

    if (remoteDestination == null)
    {
        Log.d("SznAccountManager", "Adding remote account as new: ${accountInfo.accountName}")

        // Uložení nového účtu a notifikace o uloženém vzdáleném účtu
        addAccountToLocal(accountInfo)
        propagateRemoteAccountSaved(localUser)
    }
    else
    {
        // Do existujícího účtu přeneseme master token
        remoteDestination.masterToken = accountInfo.masterToken

        accountStorage.updateAccountInfo(remoteDestination)
    }

}
