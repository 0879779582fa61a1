/*
 * Authorization failure raised for a user whose account doesn't exist.
 */
package cz.obrirel.auth.exception

import cz.obrirel.auth.SznUser

class SznNoAccountException(val account: SznUser) :
        SznAuthorizationException("${account.accountName}: Account doesn't exist.")
