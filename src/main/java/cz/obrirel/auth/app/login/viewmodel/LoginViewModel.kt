/*
 * Turns an authorization code into a token for one login attempt. The screen reads the request
 * values, passes the returned code to loadTokenForCode and observes token and error, which each
 * new attempt or reset clears first; tokenJob keeps at most one token request running.
 */
package cz.obrirel.auth.app.login.viewmodel

import android.content.Context
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.ViewModelProvider

import cz.obrirel.auth.SznAuthorizationInfo
import cz.obrirel.auth.dimodule.ApplicationComponents
import cz.obrirel.auth.token.ITokenProvider
import cz.obrirel.auth.token.ScopeCoder
import cz.obrirel.auth.token.Token
import cz.obrirel.auth.token.oauth.Code
import cz.obrirel.auth.utils.SznUtils

import java.util.UUID

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow

internal class LoginViewModel(
    override val accountName: String,
    userScopes: String,
    private val authorizationInfo: SznAuthorizationInfo,
    private val tokenProvider: ITokenProvider,
    override val titleId: String,
    override val language: String
) : ViewModel(), ILoginViewModel {

    private var tokenJob: Job? = null

    override val error = MutableLiveData<Throwable>()
    override val token = MutableLiveData<Token>()
    private val _resetLogin = MutableSharedFlow<Unit>()
    /**
     * With no replay buffer, collectors not subscribed when resetLogin emits miss that signal.
     */
    override val resetLogin = _resetLogin.asSharedFlow()

    /**
     * Derived once at construction through ScopeCoder.mergeScopes; scopes is built from appScopes
     * rather than from userScopes directly.
     */
    override val appScopes = ScopeCoder.mergeScopes(userScopes, "r:ucet,rus-login")
    override val scopes = ScopeCoder.mergeScopes(appScopes, "mobileapps")

    // Request state, checked against the state returned with the authorization code
    override val state: String = SznUtils.strToMD5(UUID.randomUUID().toString())

    override val clientId
        get() = authorizationInfo.clientId

    class Factory(private val context: Context, private val arguments: Bundle?) : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // A null Bundle or any absent key becomes an empty string rather than failing.
            return LoginViewModel(
                arguments?.getString("authAccount").orEmpty(),
                arguments?.getString("sznScopes").orEmpty(),
                SznAuthorizationInfo.get(context),
                ApplicationComponents.provideTokenProvider(),
                arguments?.getString("titleId").orEmpty(),
                arguments?.getString("language").orEmpty()
            ) as T
        }
    }

    override fun loadTokenForCode(code: Code) {
        // Cancelling first keeps a late result from an earlier code from overwriting this
        // attempt's token.
        cancelTokenRequest()
        token.value = null
        error.value = null

        // On a mismatch no request is sent; only error is set.
        if (code.state != state) {
            error.value = Exception("State in code is different from request state")
            return
        }

        tokenJob = viewModelScope.launch {
            try {
                // The network call runs on the IO dispatcher, while the LiveData writes stay on
                // the main thread of viewModelScope.
                val tokenResult = withContext(Dispatchers.IO) {
                    tokenProvider.obtainToken(
                        code.code,
                        authorizationInfo.clientId,
                        authorizationInfo.sznOauthRedirect
                    )
                }
                token.value = tokenResult
            } catch (ex: CancellationException) {
                // Rethrown so that cancellation by a newer request is not reported as a login
                // error.
                throw ex
            } catch (ex: Exception) {
                token.value = null
                error.value = ex
            }
        }
    }

    override fun dispatchError(e: Exception) {
        error.value = e
    }

    override fun resetLogin() {
        token.value = null
        error.value = null

        // Emitting needs a coroutine because emit suspends; the LiveData values are cleared
        // synchronously before it.
        viewModelScope.launch {
            _resetLogin.emit(Unit)
        }
    }

    private fun cancelTokenRequest() {
        tokenJob?.cancel()
        tokenJob = null
    }
}
