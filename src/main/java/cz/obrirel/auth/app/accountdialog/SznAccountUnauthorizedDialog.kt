package cz.obrirel.auth.app.accountdialog

import android.app.Dialog
import android.view.View
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import cz.obrirel.auth.R
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import cz.obrirel.auth.databinding.DialogAccountUnauthorizedBinding
import cz.obrirel.auth.isAuthorizationValidFlow
import cz.obrirel.auth.profile.UserProfileProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

public class SznAccountUnauthorizedDialog(
    private val activity: FragmentActivity,
    private val account: SznUser,
    private val listener: ISznAccountDialogListener,
    @StyleRes
    private val dialogTheme: Int = R.style.SznAccountTheme,
    private val stats: ISznAccountDialogStats? = null,
    private val dismissCallback: () -> Unit = { }
    ) {

    private var dialog: Dialog? = null

    public fun showDialog() {
        // A new scope is made for each showDialog() call and cancelled only on dismiss. This stops
        // the view model's work once the dialog closes.
        val unauthorizedDialogScope = MainScope()

        val dialog = MaterialAlertDialogBuilder(activity, dialogTheme)
            .setView(R.layout.dialog_account_unauthorized)
            .setOnDismissListener {
                unauthorizedDialogScope.cancel()
                this.dialog = null
                dismissCallback()
            }
            .show()

        dialog.setCanceledOnTouchOutside(false)

        // If the root view is missing, no binding, view model or button handlers are set up.
        dialog.findViewById<View>(R.id.accountDialog)
            ?.let(DialogAccountUnauthorizedBinding::bind)
            ?.apply {
                lifecycleOwner = unauthorizedDialogScope.asLifecycleOwner()
                viewModel = AccountViewModel(
                    account,
                    UserProfileProvider.createInstance(activity),
                    true,
                    authorizationValid = SznAccountManager.getInstance(
                        activity.application,
                        VersionCompatibilityCheck.getCurrentCheck()
                    )
                        .isAuthorizationValidFlow(account),
                    coroutineScope = unauthorizedDialogScope
                )
                closeButton.setOnClickListener {
                    dialog.dismiss()
                }
                logOutUnauthrorizedButton.setOnClickListener {
                    stats?.onUiEvent(SznDialogUiEvent.UnauthorizedRemoveAccountClicked)
                    // Dismissing first means the scope is cancelled and dismissCallback has
                    // already run before the listener is notified.
                    dialog.dismiss()
                    listener.onAccountLogOut(account)
                }
                reloginButton.setOnClickListener {
                    stats?.onUiEvent(SznDialogUiEvent.UnauthorizedEnterPasswordClicked)
                    dialog.dismiss()
                    listener.onEnterPassword(account)
                }
            }

        // The reference is stored only after showing. Until then, dismiss() does nothing.
        this.dialog = dialog
    }

    public fun dismiss() {
        dialog?.dismiss()
    }
}
