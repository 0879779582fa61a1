/*
 * Holds a user's profile fields read from a JSON object, with the SznUser account name as a
 * fallback for the display name. The string overload of fromJson parses text into a JSONObject and
 * passes it to the JSONObject overload. That overload reads each key in turn: user_id, username
 * and domain are required, and the others fall back to defaults.
 */
package cz.obrirel.auth.profile

import cz.obrirel.auth.SznUser
import org.json.JSONException
import org.json.JSONObject

/**
 * Represents user's information parsed from a JSON object. For other fields use [cz.obrirel.auth
 * .SznUser] class directly.
 */
data class UserInfo internal constructor(
    val userId: Long,
    val username: String,
    val domain: String,
    val firstname: String,
    val lastname: String,
    val accountDisplayName: String,
    val gender: Gender,
    val year: Int,
    val avatarUrl: String,
    val address: String,
    val city: String,
    val zipCode: String,
    val proposedVerifyEmail: String,
    val proposedVerifyPhone: String,
    val verifiedEmail: String,
    val verifiedPhone: String,
    val isSocial: Boolean,
    val isPremium: Boolean,
    val advertUserId: String,
    val isEmailSupported: Boolean,
    val isBankIdVerified: Boolean,
    val email: String
) {

    @Deprecated(
        "Use advertUserId instead.",
        ReplaceWith("advertUserId")
    )
    /**
     * Set once from advertUserId at construction, so it always equals it.
     */
    val said = advertUserId

    companion object {
        /**
         * Creates a instance of [UserInfo] from a [JSONObject].
         */
        @Throws(JSONException::class)
        fun fromJson(user: SznUser, data: JSONObject): UserInfo {
            // Missing optional keys give org.json defaults: empty strings, 0 for year and false
            // for booleans. accountDisplayName falls back to the account name before its first
            // "@", so "abc@def" gives "abc". If domainFlags is absent, email support is taken as
            // true, but if it is present without mx, a JSONException is thrown.
            return UserInfo(
                data.getLong("user_id"),
                data.getString("username"),
                data.getString("domain"),
                data.optString("firstname"),
                data.optString("lastname"),
                data.optString("accountDisplayName", user.accountName.split("@").first()),
                Gender.resolveGender(data.optString("gender")),
                data.optInt("year"),
                data.optString("avatar_url"),
                data.optString("address"),
                data.optString("city"),
                data.optString("zip_code"),
                data.optString("proposed_verify_email"),
                data.optString("proposed_verify_phone"),
                data.optString("verified_email"),
                data.optString("verified_phone"),
                data.optBoolean("isSocial"),
                data.optBoolean("premium"),
                data.optString("advert_user_id"),
                data.optJSONObject("domainFlags")?.getBoolean("mx") ?: true,
                data.optBoolean("bankid", false),
                data.optNullableString("email", "")
            )
        }

        /**
         * Creates a instance of [UserInfo] from a string representation of a [JSONObject].
         */
        fun fromJson(user: SznUser, jsonData: String): UserInfo {
            // Malformed text makes the JSONObject constructor throw JSONException, which reaches
            // the caller.
            return fromJson(user, JSONObject(jsonData))
        }
    }
}
