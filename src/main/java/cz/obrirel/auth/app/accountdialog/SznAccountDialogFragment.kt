/*
 * createInstance packs the actions, default account, theme and account manager name into the
 * fragment arguments, and onCreateDialog reads them back. It then gets an AccountDialogViewModel
 * through a factory and wires each button to a stats event followed by a handler call. Actions on
 * the active account do nothing while the view model holds no active account. The list of other
 * accounts is rebuilt from scratch every time the view model publishes it.
 */
package cz.obrirel.auth.app.accountdialog

import android.app.Dialog
import android.os.Bundle
import androidx.annotation.StyleRes
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountDialogViewModel
import cz.obrirel.auth.app.accountdialog.viewmodel.ActionViewModel
import cz.obrirel.auth.databinding.DialogAccountBinding
import cz.obrirel.auth.databinding.ListAccountActionBinding
import cz.obrirel.auth.databinding.ListAccountBinding

/**
 * The account dialog: the active account with its custom actions, the other accounts and "add account".
 * Results go back through [SznBaseDialogFragment.REQUEST_KEY].
 */
class SznAccountDialogFragment : SznBaseDialogFragment() {

    companion object {
        private const val EXTRA_ACTIONS = "sznDialogActions"
        private const val EXTRA_DEFAULT_ACCOUNT = "sznDefaultAccount"

        fun createInstance(
            actions: List<IAccountDialogAction>,
            defaultAccount: SznUser?,
            @StyleRes dialogTheme: Int,
            accountManagerName: String?
        ): SznAccountDialogFragment = SznAccountDialogFragment().apply {
            // Arguments survive fragment recreation, so onCreateDialog can rebuild the dialog from
            // them; a null default account is stored as it is.
            arguments = bundleOf(
                EXTRA_ACTIONS to ArrayList(actions),
                EXTRA_DEFAULT_ACCOUNT to defaultAccount,
                EXTRA_DIALOG_THEME to dialogTheme,
                EXTRA_ACCOUNT_MANAGER_NAME to accountManagerName
            )
        }
    }

    /**
     * Optional listener: when it is null, clicks still run their handlers but no event is
     * reported.
     */
    private var sznDialogStats: ISznAccountDialogStats? = null

    fun setSznDialogStats(stats: ISznAccountDialogStats?) {
        sznDialogStats = stats
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogAccountBinding.inflate(layoutInflater)
        // Missing arguments give a null default account and an empty action list instead of an
        // error.
        val defaultAccount: SznUser? = arguments?.getParcelable(EXTRA_DEFAULT_ACCOUNT)
        val actions: List<IAccountDialogAction> = arguments?.getParcelableArrayList<IAccountDialogAction>(EXTRA_ACTIONS).orEmpty()
        // The factory runs only when no AccountDialogViewModel is stored yet for this fragment, so
        // the view model and its default account last across configuration changes.
        val viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                AccountDialogViewModel(requireActivity().application, sznAccountManager, defaultAccount) as T
        })[AccountDialogViewModel::class.java]

        binding.viewModel = viewModel
        // With a lifecycle owner set, LiveData expressions in the layout update the views.
        binding.lifecycleOwner = this

        // The user is read at click time rather than now, so each button acts on whichever account
        // is active when it is pressed.
        val activeUser = { viewModel.activeAccount.value?.user }
        binding.closeButton.setOnClickListener { dismiss() }
        binding.activeAccount.root.setOnClickListener {
            sznDialogStats?.onUiEvent(SznDialogUiEvent.ActiveAccountClicked)
            activeUser()?.let { onShowProfile(it) }
        }
        binding.logOutButton.setOnClickListener {
            sznDialogStats?.onUiEvent(SznDialogUiEvent.RemoveAccountRequest)
            activeUser()?.let { onLogOut(it) }
        }
        binding.logOutUnauthrorizedButton.setOnClickListener {
            sznDialogStats?.onUiEvent(SznDialogUiEvent.UnauthorizedRemoveAccountClicked)
            activeUser()?.let { onLogOut(it) }
        }
        binding.reloginButton.setOnClickListener {
            sznDialogStats?.onUiEvent(SznDialogUiEvent.ReenterPasswordClicked)
            activeUser()?.let { onEnterPassword(it) }
        }
        binding.addAccount.setOnClickListener {
            sznDialogStats?.onUiEvent(SznDialogUiEvent.AddAccountClick)
            onAddNewAccount()
        }

        // Custom action rows are inflated once, with no stats event on click. Each click passes
        // the active user and the action, and does nothing when there is no active user.
        actions.forEach { action ->
            val actionBinding = ListAccountActionBinding.inflate(layoutInflater, binding.customAccountActions, true)
            actionBinding.viewModel = ActionViewModel(action.iconRes, action.label)
            actionBinding.root.setOnClickListener { activeUser()?.let { onCustomAction(it, action) } }
        }

        // Each update clears the container before inflating one row per account, so rows never
        // pile up.
        viewModel.otherAccounts.observe(this) { accounts ->
            binding.otherAccounts.removeAllViews()
            accounts.forEach { account ->
                val accountBinding = ListAccountBinding.inflate(layoutInflater, binding.otherAccounts, true)
                accountBinding.viewModel = account
                accountBinding.withDivider = true
                accountBinding.lifecycleOwner = this
                accountBinding.root.setOnClickListener {
                    sznDialogStats?.onUiEvent(SznDialogUiEvent.InactiveAccountClicked)
                    onAccountSelected(account.user)
                }
            }
        }

        // dialogTheme is passed as the theme of the alert dialog.
        return MaterialAlertDialogBuilder(requireContext(), dialogTheme)
            .setView(binding.root)
            .create()
    }
}
