package cz.obrirel.auth.exception

/**
 * Request exception thrown from [cz.obrirel.auth.SznUserManager.User] when current account is
 * authorized but doesn't have given scopes.
 */
class SznScopesNotAuthorized(val accountName: String, val scopes: String) :
        SznAuthorizationException("Account $accountName is not authorized for scopes $scopes")
