/*
 * Decides whether logging out needs a confirmation because other apps share the account.
 * showDialogIfNeed asks RemoteAccountProvider for those apps inside the activity's lifecycle
 * scope. With none, it logs out at once; otherwise it lists the current app and the others in a
 * Material dialog. Remove logs out, while Keep and cancel run their callbacks, and each first
 * reports a stats event.
 */
package cz.obrirel.auth.app.accountdialog

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import cz.obrirel.auth.R
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.remoteaccounts.RemoteAccountProvider
import cz.obrirel.auth.remoteaccounts.RemoteAppInfo

import kotlinx.coroutines.launch

internal class SznAccountRemoveDialog(
    private val activity: FragmentActivity,
    private val user: SznUser,
    private val listener: ISznAccountDialogListener,
    private val dialogTheme: Int = R.style.SznAccountTheme,
    private val stats: ISznAccountDialogStats? = null,
    private val onKeepAccount: () -> Unit = {},
    private val onCancel: () -> Unit = {}
){
    fun showDialogIfNeed() {
        // The coroutine is bound to the activity lifecycle, so it is cancelled if the activity is
        // destroyed before the lookup finishes.
        activity.lifecycleScope.launch {
            val provider = RemoteAccountProvider(activity)
            val apps = provider.getAppsWithAccount(user)
            if (apps.isEmpty()) {
                listener.onAccountLogOut(user)
            } else {
                stats?.onUiEvent(SznDialogUiEvent.RemoveAccountFromAppsDialogShow)
                // Current app goes first, followed by the other apps sharing this account
                val allApps: MutableList<RemoteAppInfo> = ArrayList(apps)
                allApps.add(0, RemoteAppInfo.createAppInfo(activity, activity.packageName))
                showDialog(allApps, onKeepAccount, onCancel)
            }
        }
    }

    private fun showDialog(apps: List<RemoteAppInfo>, onKeepAccount: () -> Unit, onCancel: () -> Unit) {
        val dialog = MaterialAlertDialogBuilder(activity, dialogTheme)
            .setView(R.layout.dialog_account_remove)
            .setPositiveButton(R.string.remove) { dialog, which ->
                stats?.onUiEvent(SznDialogUiEvent.RemoveAccountFromAppsConfirmed)
                listener.onAccountLogOut(user)
            }.setNegativeButton(R.string.keep_account) { dialog, which ->
                stats?.onUiEvent(SznDialogUiEvent.RemoveAccountFromAppsCanceled)
                // Keep and a cancel by back or outside touch report the same stats event but run
                // different callbacks.
                onKeepAccount()
            }.setOnCancelListener { dialog ->
                stats?.onUiEvent(SznDialogUiEvent.RemoveAccountFromAppsCanceled)
                onCancel()
            }.show()

        // The container is looked up after show(), once the custom view exists; if it is null,
        // rows are still inflated but never added.
        val layout = dialog.findViewById<ViewGroup>(R.id.appsWithAccount)
        val inflater = dialog.layoutInflater

        // Rows are added in ascending order of app name.
        for (app in apps.sortedBy { it.name }) {
            val view = inflater.inflate(R.layout.list_app_with_account, layout, false)
            view.findViewById<ImageView>(R.id.appIcon).setImageDrawable(app.icon)
            view.findViewById<TextView>(R.id.appName).setText(app.name)
            layout?.addView(view)
        }
    }
}
