/*
 * Opens the account picker only when at least one account is stored. showDialogIfNeeded looks the
 * accounts up inside the activity's lifecycleScope, then calls showDialog once the activity is
 * resumed. showDialog registers the result listener first and then shows the fragment, passing the
 * theme and manager name as arguments and stats through a field.
 */
package cz.obrirel.auth.app.accountdialog

import androidx.annotation.StyleRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import cz.obrirel.auth.R
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.VersionCompatibilityCheck
import kotlinx.coroutines.launch

public class SznAccountSelectDialog(
    private val activity: FragmentActivity,
    private val listener: ISznAccountDialogListener,
    @StyleRes
    private val dialogTheme: Int = R.style.SznAccountTheme,
    private val stats: ISznAccountDialogStats? = null,
    private val accountManagerName: String = "accountDatabase"
) {

    public fun showDialogIfNeeded() {
        // Launched in lifecycleScope, so the lookup and the dialog are dropped if the activity is
        // destroyed first.
        activity.lifecycleScope.launch {
            val accountManager = SznAccountManager.getInstance(
                activity.application,
                accountManagerName,
                VersionCompatibilityCheck.currentCheck
            )
            if (accountManager.getAccounts().isNotEmpty()) {
                // Suspends until the activity is at least RESUMED, so the fragment is never shown
                // while the activity is stopped.
                activity.lifecycle.whenResumed {
                    showDialog()
                }
            }
        }
    }

    internal fun showDialog() {
        // Registered before show() so a result posted under this key reaches listener. Because it
        // is bound to activity, it is removed when the activity is destroyed.
        activity.supportFragmentManager.setFragmentResultListener(
            "sznAccountDialogRequest",
            activity,
            SznBaseDialogFragment.ResultListener(listener)
        )
        val fragment = SznAccountSelectDialogFragment()
        fragment.sznDialogStats = stats
        fragment.arguments = bundleOf(
            "sznDialogTheme" to dialogTheme,
            "accountManagerName" to accountManagerName
        )
        fragment.show(activity.supportFragmentManager, "SznAccountSelectDialog")
    }
}
