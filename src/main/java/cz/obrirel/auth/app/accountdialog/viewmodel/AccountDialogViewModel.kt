package cz.obrirel.auth.app.accountdialog.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.isAuthorizationValidFlow
import cz.obrirel.auth.profile.UserProfileProvider
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class AccountDialogViewModel(context: Application, private val accountManager: SznAccountManager, preselectedAccount: SznUser?) : AndroidViewModel(context) {

  private val context: Application = context;

  /** Provides additional user information */
  private val userInfoProvider = UserProfileProvider.createInstance(context, accountManager.name)

  /** Account initially chosen as the active one */
  var initDefaultAccount: SznUser? = null;

  /** Currently active account + with additional info */
  val activeAccount = MutableLiveData<AccountViewModel>();

  /** Other accounts than the active one + with additional info */
  val otherAccounts = MutableLiveData<List<AccountViewModel>>();

  val isLoadingAccounts = MutableStateFlow(true);

  init {
    viewModelScope.launch {
      // Load list of accounts
      val accountList = accountManager.getAccounts()

      // Find account that should be the active one
      var activeAccount: SznUser? = null
      // A preselected account is used only while the manager still knows its userId; otherwise the
      // stored default is used, then the first listed account.
      if (preselectedAccount != null) {
        val user = accountManager.findAccountByUserId(preselectedAccount.userId);
        if (user != null) {
          activeAccount = preselectedAccount
        }
      }
      if (activeAccount == null) {
        activeAccount = accountManager.getDefaultAccount()
        if (activeAccount == null) {
          activeAccount = accountList.firstOrNull()
        }
      }

      // Null when no preselected, default or listed account exists.
      initDefaultAccount = activeAccount

      // Process if the activeAccount is valid
      activeAccount?.let { currentUser ->
        this@AccountDialogViewModel.activeAccount.value =
          AccountViewModel(
            currentUser,
            userInfoProvider,
            true,
            accountManager.isAuthorizationValidFlow(currentUser),
            viewModelScope,
          )

        // Accounts are matched by userId, so the active one never appears among the others.
        otherAccounts.value = accountList
          .filter { it.userId != currentUser.userId }
          .map {
          AccountViewModel(
            it,
            userInfoProvider,
            false,
            accountManager.isAuthorizationValidFlow(it),
            viewModelScope,
          )
        }
      }

      isLoadingAccounts.emit(false);
    }

  }

  /** Make that account active */
  fun selectAccount(user: SznUser) {

    // Set new default account
    viewModelScope.launch {
      // This runs asynchronously, so the lists below switch at once without waiting for the stored
      // default to change. A failure is only logged and the local selection stays switched.
      try {
        accountManager.setDefaultAccount(user);
      } catch (ex: Exception) {
        Log.e("AccountDialogViewModel", ex.toString());
      }
    }

    // Read before activeAccount is reassigned at the end, so the previous holder can be moved into
    // the other list.
    val oldActiveAccount = activeAccount.value;

    // Create new lists for new values
    val newOtherList = ArrayList<AccountViewModel>();
    otherAccounts.value?.let { newOtherList.addAll(it); }

    // Find account we select
    val newActiveAccount = newOtherList.firstOrNull { it.user.userId == user.userId };
    if (newActiveAccount != null) {
      newOtherList.remove(newActiveAccount);
      newActiveAccount.isActive.value = true
    }

    // Add old active account to list
    if (oldActiveAccount != null) {
      // Appended before sorting, so it lands in name order with the rest.
      newOtherList.add(oldActiveAccount);
      oldActiveAccount.isActive.value = false
    }

    // Sort other if it contains more than one account
    // Do not sort active account
    if (newOtherList.count() > 1) {
      newOtherList.sortBy { av -> av.accountName };
    }

    // Set new LiveData values
    activeAccount.value = newActiveAccount;
    otherAccounts.value = newOtherList;
  }
}
