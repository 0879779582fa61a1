/*
 * Authorization failure for a named account; the message starts with the name.
 */
package cz.obrirel.auth.exception

class SznAccountUnauthorizedException(val accountName: String) :
        SznAuthorizationException("$accountName: Invalid authorization")
