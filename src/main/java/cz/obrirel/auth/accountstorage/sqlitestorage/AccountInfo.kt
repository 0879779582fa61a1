/*
 * Room row for one account, keyed by userId, holding its tokens, encoded scopes and timestamps,
 * with helpers that read token state and wipe credentials in memory.
 */
package cz.obrirel.auth.accountstorage.sqlitestorage

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "AccountInfo")
data class AccountInfo(
    @PrimaryKey var userId: Int,
    var accountName: String,
    var scopes: String,
    var refreshToken: String,
    var accessToken: String,
    var createTime: Long,
    var version: Int,
    var expirationTime: Long,
    var lastDefaultTime: Long,
    var userInfoData: String,
    var masterToken: String,
) {
    /**
     * expirationTime is compared with System.currentTimeMillis, so it is epoch milliseconds; the
     * migrated default 0 always reads as expired.
     */
    val isAccessTokenValid: Boolean
        get() = accessToken.isNotEmpty() && expirationTime > System.currentTimeMillis()

    /**
     * An account counts as authorized while either long-lived token remains, even if its access
     * token is empty.
     */
    val isAuthorized: Boolean
        get() = masterToken.isNotEmpty() || refreshToken.isNotEmpty()

    /**
     * Clears credentials, expiry and user info but keeps id, name, scopes, version and the other
     * timestamps; nothing is persisted until a caller writes the row back.
     */
    fun setUnauthorized() {
        accessToken = ""
        refreshToken = ""
        masterToken = ""
        expirationTime = 0
        userInfoData = ""
    }
}
