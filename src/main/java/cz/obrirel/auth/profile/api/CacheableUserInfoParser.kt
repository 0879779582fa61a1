/*
 * Parses a user-info JSON response into a UserInfo and, once parsing succeeds, gives the raw JSON
 * to the injected storage so it can be read back later.
 */
package cz.obrirel.auth.profile.api

import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import java.io.IOException
import org.json.JSONObject

internal class CacheableUserInfoParser(private val user: SznUser,
                                       private val userInfoStorage: IUserInfoStorage) : IUserInfoParser {

    override suspend fun parseUserInfo(user: SznUser, json: String): UserInfo {
        val jsonObject = JSONObject(json)
        if (jsonObject.getInt("status") != 200) {
            throw IOException("${jsonObject.optInt("status", -666)} - ${jsonObject.optString("message", "Whaaat, no message!")}")
        }

        val userInfo = UserInfo.fromJson(user, jsonObject)
        // Saving comes after fromJson, so a body that fails to parse is never stored.
        userInfoStorage.saveUserInfo(user, json)
        return userInfo
    }

}
