/*
 * Keeps user-info JSON in the userInfoData field of an existing account row, reading and writing
 * through the account DAO on the IO dispatcher. Reads rebuild a UserInfo from the stored string,
 * and writes only update a row that is already there rather than create one.
 */
package cz.obrirel.auth.profile.api

import android.util.Log
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.accountstorage.sqlitestorage.AccountDatabase
import cz.obrirel.auth.profile.UserInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DatabaseUserInfoStorage(private val accountDatabase: AccountDatabase) : IUserInfoStorage {

    override suspend fun getUserInfo(user: SznUser): UserInfo? {
        return withContext(Dispatchers.IO) {
            val accountInfo = accountDatabase.accountInfoDao().getAccountInfo(user.userId)
            // A missing row, null data or an empty string all return null.
            if (accountInfo?.userInfoData?.isNotEmpty() == true) {
                UserInfo.fromJson(user, accountInfo.userInfoData)
            } else {
                null
            }
        }
    }

    override suspend fun saveUserInfo(user: SznUser, userInfoData: String) {
        withContext(Dispatchers.IO) {
            val accountInfo = accountDatabase.accountInfoDao().getAccountInfo(user.userId)
            // A missing account or empty data is only logged, not thrown, so the caller gets no
            // sign that the save did not happen.
            if (accountInfo == null || userInfoData.isEmpty()) {
                Log.e("DatabaseUserInfoStorage", "Can't save user info: $accountInfo, $userInfoData");
            } else {
                accountInfo.userInfoData = userInfoData
                accountDatabase.accountInfoDao().updateAccount(accountInfo)
            }
        }
    }

}
