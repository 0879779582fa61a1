package cz.obrirel.auth.token

/**
 * Tokens issued by the OAuth server for one account. expirationTime is in epoch milliseconds.
 */
data class Token(
    val accessToken: String,
    val expirationTime: Long,
    val tokenType: String,
    val refreshToken: String,
    val userId: Int,
    val accountName: String
)
