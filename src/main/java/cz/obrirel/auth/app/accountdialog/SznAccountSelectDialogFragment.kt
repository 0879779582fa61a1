/*
 * Builds a dialog that cannot be cancelled and lists every stored account. Each row has its own
 * AccountViewModel and reports a click to the base class through onAccountSelected. The list fills
 * in a coroutine that runs only while the fragment is resumed, and a loading indicator replaces
 * the add-account button until the rows are in place.
 */
package cz.obrirel.auth.app.accountdialog

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import cz.obrirel.auth.R
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import cz.obrirel.auth.databinding.ListAccountBinding
import cz.obrirel.auth.isAuthorizationValidFlow
import cz.obrirel.auth.profile.UserProfileProvider

internal class SznAccountSelectDialogFragment : SznBaseDialogFragment() {

    /**
     * Left null, no UI events are reported; clicks still select or add accounts.
     */
    internal var sznDialogStats: ISznAccountDialogStats? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Together with setCanceledOnTouchOutside(false) below, neither back nor an outside touch
        // closes the dialog, so the user must pick an account or add one.
        val dialog = MaterialAlertDialogBuilder(requireContext(), dialogTheme)
            .setView(R.layout.dialog_account_selection)
            .setCancelable(false)
            .show()

        val userProfileProvider = UserProfileProvider.createInstance(
            requireContext(),
            accountManagerName
        )
        // If the layout lacks this container, rows are still inflated but never attached, because
        // addView is called through ?.
        val accounts: ViewGroup? = dialog.findViewById(R.id.accounts)
        val layoutInflater = dialog.layoutInflater

        dialog.setCanceledOnTouchOutside(false)
        dialog.findViewById<View>(R.id.addAccount)?.setOnClickListener {
            sznDialogStats?.onUiEvent(SznDialogUiEvent.SsoAddAccountClicked)
            onAddNewAccount()
        }

        // Pauses whenever the fragment leaves RESUMED, so the rows are built only while the dialog
        // is visible.
        lifecycleScope.launchWhenResumed {
            dialog.findViewById<View>(R.id.loadingIndicator)?.visibility = View.VISIBLE
            dialog.findViewById<View>(R.id.addAccount)?.visibility = View.GONE
            sznAccountManager.getAccounts().forEach { user ->
                val binding = ListAccountBinding.inflate(layoutInflater, accounts, false)
                val viewModel = AccountViewModel(
                    user,
                    userProfileProvider,
                    false,
                    authorizationValid = sznAccountManager.isAuthorizationValidFlow(user),
                    coroutineScope = lifecycleScope
                )

                binding.viewModel = viewModel
                // Data binding needs a lifecycle owner to observe the view model's observable
                // values.
                binding.lifecycleOwner = this@SznAccountSelectDialogFragment
                // Inserting at index 0 reverses the order: accounts [A, B, C] appear as C, B, A,
                // above any views already in the container.
                accounts?.addView(binding.root, 0)

                binding.root.setOnClickListener {
                    sznDialogStats?.onUiEvent(SznDialogUiEvent.SsoAccountClicked)
                    onAccountSelected(user)
                }
            }

            // Runs only after the loop has finished, so add-account stays hidden until every row
            // exists.
            dialog.findViewById<View>(R.id.loadingIndicator)?.visibility = View.GONE
            dialog.findViewById<View>(R.id.addAccount)?.visibility = View.VISIBLE
        }

        return dialog
    }

}
