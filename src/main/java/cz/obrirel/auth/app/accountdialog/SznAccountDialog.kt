/*
 * Shows the account picker fragment from an activity and passes its results back to the caller's
 * listener. showDialog first registers a fragment result listener for the request key, then
 * creates the fragment with the configured actions, default account, theme, stats and account
 * manager name. Results go through an internal listener that forwards each callback unchanged,
 * except logout, which first runs a removal check.
 */
package cz.obrirel.auth.app.accountdialog

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

import cz.obrirel.auth.R
import cz.obrirel.auth.SznUser

class SznAccountDialog(
    private val activity: FragmentActivity,
    private val listener: ISznAccountDialogListener,
    private val actions: List<IAccountDialogAction> = emptyList(),
    private val defaultAccount: SznUser? = null,
    private val dialogTheme: Int = R.style.SznAccountTheme,
    private val stats: ISznAccountDialogStats? = null,
    private val accountManagerName: String = "accountDatabase")
{
    private val _listener = object: ISznAccountDialogListener {
        override fun onAddNewAccount() {
            listener.onAddNewAccount()
        }

        // Logout goes to SznAccountRemoveDialog with the outer listener, which calls
        // onAccountLogOut at once if no other app holds the account, or else only after the user
        // confirms.
        override fun onAccountLogOut(user: SznUser) {
            val dialog = SznAccountRemoveDialog(activity, user, listener, dialogTheme, stats)
            dialog.showDialogIfNeed()
        }

        override fun onAccountSelected(user: SznUser) {
            listener.onAccountSelected(user)
        }

        override fun onShowProfile(user: SznUser) {
            listener.onShowProfile(user)
        }

        override fun onAction(user: SznUser, action: IAccountDialogAction) {
            listener.onAction(user, action)
        }

        override fun onEnterPassword(user: SznUser) {
            listener.onEnterPassword(user)
        }
    }

    /** Will show account dialog. */
    fun showDialog() {
        // Before RESUMED the call does nothing: it registers no listener and shows no fragment.
        if(!activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
            return
        // Results under this key reach _listener while the activity is at least STARTED;
        // registering again for the same key replaces the earlier listener.
        activity.supportFragmentManager.setFragmentResultListener(
            "sznAccountDialogRequest", activity as LifecycleOwner,
            SznBaseDialogFragment.ResultListener(_listener)
        )
        val dialog = SznAccountDialogFragment.createInstance(actions, defaultAccount, dialogTheme, accountManagerName)
        dialog.setSznDialogStats(stats)
        dialog.show(activity.supportFragmentManager, "SznAccountDialog")
    }
}
