package cz.obrirel.auth

import android.os.Bundle

/**
 * Receives the login result handed on by [SznLoginResultHelper.handleResult].
 */
interface SznAccountListener {
    fun onUserLoggedIn(user: SznUser, extras: Bundle?)

    fun onLoginError(message: String?, extras: Bundle?)

    fun onCancel()
}
