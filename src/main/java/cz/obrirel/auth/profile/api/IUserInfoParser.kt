package cz.obrirel.auth.profile.api

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo

/**
 * Turns the profile server's JSON into [UserInfo].
 */
interface IUserInfoParser {
    suspend fun parseUserInfo(user: SznUser, json: String): UserInfo
}
