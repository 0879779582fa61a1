package cz.obrirel.auth.profile.api

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo

/**
 * Keeps the last profile data received for each account.
 */
interface IUserInfoStorage {
    suspend fun getUserInfo(user: SznUser): UserInfo?

    suspend fun saveUserInfo(user: SznUser, userInfoData: String)
}
