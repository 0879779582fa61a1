/*
 * Asks the token provider which scopes the given access token is authorized for, returning its
 * nullable string unchanged.
 */
package cz.obrirel.auth

import cz.obrirel.auth.dimodule.ApplicationComponents
import cz.obrirel.auth.token.ITokenProvider

private suspend fun accessTokenScopesBlock(accessToken: String) : String?
{
    val appRefreshToken = ApplicationComponents.provideTokenProvider()
    return appRefreshToken.listAuthorizedScopes(ITokenProvider.TokenType.Access, accessToken)
}
