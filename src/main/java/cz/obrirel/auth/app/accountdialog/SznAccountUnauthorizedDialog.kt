/*
 * Shows a dialog for one account whose authorization is no longer valid, offering to log out or to
 * enter the password again. Each showDialog call creates its own MainScope. That scope drives the
 * AccountViewModel and, through asLifecycleOwner, the binding's lifecycle, and the dismiss
 * listener cancels it. The dialog field keeps the dialog currently open so that dismiss() can
 * close it from outside.
 */
package cz.obrirel.auth.app.accountdialog

import android.app.Dialog
import android.view.View
import androidx.annotation.StyleRes
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import cz.obrirel.auth.R
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.app.accountdialog.viewmodel.AccountViewModel
import cz.obrirel.auth.databinding.DialogAccountUnauthorizedBinding
import cz.obrirel.auth.isAuthorizationValidFlow
import cz.obrirel.auth.profile.UserProfileProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

public class SznAccountUnauthorizedDialog(
    private val activity: FragmentActivity,
    private val account: SznUser,
    private val listener: ISznAccountDialogListener,
    @StyleRes
    private val dialogTheme: Int = R.style.SznAccountTheme,
    private val stats: ISznAccountDialogStats? = null,
    private val dismissCallback: () -> Unit = { }
    ) {

    // Set after setup finishes and cleared by the dismiss listener, so it is non-null only while a
    // dialog is open.
    private var dialog: Dialog? = null

    public fun showDialog() {
        // A fresh scope per call means each dialog's work ends with that dialog. Calling
        // showDialog twice opens two dialogs, and the field keeps only the second.
        val unauthorizedDialogScope = MainScope()

        val dialog = MaterialAlertDialogBuilder(activity, dialogTheme)
            .setView(R.layout.dialog_account_unauthorized)
            .setOnDismissListener {
                // Cancelling the scope stops the view model's coroutines and moves the binding's
                // lifecycle owner to DESTROYED through the finally block in asLifecycleOwner.
                unauthorizedDialogScope.cancel()
                this.dialog = null
                dismissCallback()
            }
            .show()

        dialog.setCanceledOnTouchOutside(false)

        // If the layout has no accountDialog view, nothing is bound and the buttons get no
        // listeners.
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
                        VersionCompatibilityCheck.currentCheck
                    )
                        .isAuthorizationValidFlow(account),
                    coroutineScope = unauthorizedDialogScope
                )
                closeButton.setOnClickListener {
                    dialog.dismiss()
                }
                // The stats event is recorded before the dialog is closed and the listener told
                // which account to log out.
                logOutUnauthrorizedButton.setOnClickListener {
                    stats?.onUiEvent(SznDialogUiEvent.UnauthorizedRemoveAccountClicked)
                    dialog.dismiss()
                    listener.onAccountLogOut(account)
                }
                reloginButton.setOnClickListener {
                    stats?.onUiEvent(SznDialogUiEvent.UnauthorizedEnterPasswordClicked)
                    dialog.dismiss()
                    listener.onEnterPassword(account)
                }
            }

        this.dialog = dialog
    }

    // Does nothing when no dialog is open, because the field is null then.
    public fun dismiss() {
        dialog?.dismiss()
    }
}

/**
 * Turns a coroutine scope into a lifecycle owner that is RESUMED while the scope is active and
 * DESTROYED once it is cancelled.
 */
private fun CoroutineScope.asLifecycleOwner(): LifecycleOwner {
    val owner = object : LifecycleOwner {
        // Here this is the anonymous owner object, so the registry reports that object as its
        // owner.
        val registry = LifecycleRegistry(this)
        override fun getLifecycle(): Lifecycle {
            return registry
        }
    }
    // MainScope uses Dispatchers.Main, so this block is posted and ON_RESUME arrives only after
    // the current main-thread work, such as showDialog, has returned.
    launch {
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        try {
            // Suspends until the scope is cancelled. The finally block then always sends
            // ON_DESTROY, which makes observers bound to this owner stop.
            awaitCancellation()
        } finally {
            owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        }
    }
    return owner
}
