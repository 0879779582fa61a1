/*
 * Publishes whether one user's account is authorized as LiveData. While active, it listens to
 * account manager callbacks matching that user's id, and on first activation it queries the
 * account manager on the IO dispatcher and sets the result on main. Going inactive unregisters the
 * listener and cancels any pending query; a failed or cancelled query leaves authChecked false, so
 * it is retried on the next activation.
 */
package cz.obrirel.auth

import android.util.Log
import androidx.lifecycle.LiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class AccountAuthorizedLiveData(
    private val observedUser: SznUser,
    private val accountManager: SznAccountManager
) : LiveData<Boolean>() {
    /**
     * Set only after a successful query, so later activations rely on callbacks alone.
     */
    private var authChecked = false
    private var authCheckJob: Job? = null
    private val callbacks = object : IAccountManagerCallbacks {
        override fun onAccountUnauthorized(user: SznUser) {
            if (observedUser.userId == user.userId) {
                postValue(false)
            }
        }

        override fun onAccountAuthorized(user: SznUser) {
            if (observedUser.userId == user.userId) {
                postValue(true)
            }
        }

        override fun onAccountRemoved(user: SznUser) {}
        override fun onRemoteAccountSaved(user: SznUser) {}
    }

    override fun onActive() {
        accountManager.addAccountManagerCallbacks(callbacks)
        if (!authChecked) {
            checkAuthorization()
        }
    }

    override fun onInactive() {
        accountManager.removeAccountManagerCallbacks(callbacks)
        authCheckJob?.cancel()
    }

    private fun checkAuthorization() {
        // Launches only when no query is running, so repeated activations never overlap.
        if (authCheckJob == null || authCheckJob?.isActive != true) {
            authCheckJob = GlobalScope.launch(Dispatchers.Main) {
                try {
                    val authorizationValid = withContext(Dispatchers.IO) {
                        accountManager.isAccountAuthorized((observedUser))
                    }
                    value = authorizationValid
                    authChecked = true
                } catch (ex: Exception) {
                    Log.e("AuthorizationValidLiveData", ex.toString())
                } finally {
                    // Cleared on success, failure and cancellation alike, letting a later
                    // activation launch again.
                    authCheckJob = null
                }
            }
        }
    }
}
