/*
 * Bound Android service that creates one SznAccountAuthenticator in onCreate and gives its binder
 * to every onBind caller; the metadata key names the authenticator XML descriptor.
 */
package cz.obrirel.auth

import android.app.Service
import android.content.Intent
import android.os.IBinder

class SznAuthenticationService : Service() {

    companion object {
        const val SZN_AUTHENTICATOR_META = "android.accounts.AccountAuthenticator"
    }

    private lateinit var authenticator: SznAccountAuthenticator

    override fun onCreate() {
        authenticator = SznAccountAuthenticator(this)
    }

    override fun onDestroy() { }

    override fun onBind(intent: Intent): IBinder? {
        return authenticator.iBinder
    }

}
