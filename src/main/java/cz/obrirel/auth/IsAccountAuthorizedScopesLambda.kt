/*
 * Asks the token provider which scopes are authorized for the given access token and returns them
 * as the provider's single string.
 */
package cz.obrirel.auth

import cz.obrirel.auth.token.ITokenProvider

internal class IsAccountAuthorizedScopesLambda(
        private val provider: ITokenProvider,
        private val accessToken: String
) {
    suspend operator fun invoke(): String {
        return provider.listAuthorizedScopes(ITokenProvider.TokenType.Access, accessToken)
    }
}
