/*
 * Asks the account manager whether the given user is authorized, passing true as the second
 * argument, and returns its answer.
 */
package cz.obrirel.auth

internal class IsAccountAuthorizedLambda(
        private val manager: SznAccountManager,
        private val user: SznUser
) {
    suspend operator fun invoke(): Boolean {
        return manager.isAccountAuthorized(user, true)
    }
}
