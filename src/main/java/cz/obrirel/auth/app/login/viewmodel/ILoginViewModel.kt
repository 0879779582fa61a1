/*
 * Contract between the login screen and its view model: read-only request parameters, observable
 * error and token results, a reset signal, and three actions that drive them.
 */
package cz.obrirel.auth.app.login.viewmodel

import androidx.lifecycle.LiveData

import cz.obrirel.auth.token.Token
import cz.obrirel.auth.token.oauth.Code

import kotlinx.coroutines.flow.Flow

interface ILoginViewModel {
    val accountName: String
    val clientId: String
    val appScopes: String
    val scopes: String
    val state: String
    val titleId: String
    val language: String

    val error: LiveData<Throwable>
    val token: LiveData<Token>
    val resetLogin: Flow<Unit>

    fun dispatchError(e: Exception)
    fun loadTokenForCode(code: Code)
    fun resetLogin()
}
