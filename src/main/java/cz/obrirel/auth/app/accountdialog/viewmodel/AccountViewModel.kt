/*
 * Turns one account's profile and authorization flows into StateFlows, each shared in the given
 * scope and collected upstream only while something subscribes. userInfo starts as null, so the
 * derived userName shows the account name and isPremium shows false until the profile provider
 * emits.
 */
package cz.obrirel.auth.app.accountdialog.viewmodel

import androidx.lifecycle.MutableLiveData
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.profile.UserInfo
import cz.obrirel.auth.profile.UserProfileProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class AccountViewModel(
    val user: SznUser,
    private val userProfileProvider: UserProfileProvider,
    isActive: Boolean,
    authorizationValid: Flow<Boolean>,
    val coroutineScope: CoroutineScope
) {

    /**
     * userName and isPremium map the flow held here at construction, so assigning a new flow later
     * does not reach them.
     */
    var userInfo: StateFlow<UserInfo?> =
        userProfileProvider
            .obtainUserInfo(user)
            .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), null)

    val isActive: MutableLiveData<Boolean> = MutableLiveData(isActive)

    /**
     * Reads true until authorizationValid emits its first value.
     */
    val isAuthorized: StateFlow<Boolean> =
        authorizationValid.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), true)

    val accountName: String = user.accountName

    /**
     * userName and isPremium are derived from the userInfo StateFlow, so its upstream flow is shared
     */
    val userName: StateFlow<String> =
        userInfo
            .map { resolveUserName(it) }
            .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), resolveUserName(null))
    /**
     * Empty string until the provider emits a URL.
     */
    val avatarUrl: StateFlow<String> =
        userProfileProvider
            .obtainUserAvatarUrl(user)
            .stateIn(coroutineScope, SharingStarted.WhileSubscribed(), "")
    val isPremium: StateFlow<Boolean> =
        userInfo.map { it?.isPremium ?: false }.stateIn(coroutineScope, SharingStarted.WhileSubscribed(), false)

    /**
     * Prefers the full name, then either part alone, then accountDisplayName; e.g. firstname "A"
     * with an empty lastname gives "A", and null info gives accountName.
     */
    internal fun resolveUserName(userInfo: UserInfo?): String = when {
        userInfo == null
        -> user.accountName
        userInfo.firstname.isNotEmpty() && userInfo.lastname.isNotEmpty()
        -> "${userInfo.firstname} ${userInfo.lastname}"
        userInfo.firstname.isNotEmpty()
        -> userInfo.firstname
        userInfo.lastname.isNotEmpty()
        -> userInfo.lastname
        else
        -> userInfo.accountDisplayName
    }
}
