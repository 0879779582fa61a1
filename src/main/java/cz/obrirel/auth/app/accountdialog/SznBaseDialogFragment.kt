/*
 * Base for account dialog fragments. Subclasses call the protected handlers, and each one packs an
 * action string, and the chosen SznUser where there is one, into a bundle. It posts that bundle as
 * a fragment result under REQUEST_KEY and then dismisses the dialog. On the host side,
 * ResultListener reads KEY_ACTION and forwards the call to the matching ISznAccountDialogListener
 * method. Fragment arguments can set the account manager name and the theme; each has a default.
 */
package cz.obrirel.auth.app.accountdialog

import android.os.Bundle
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.setFragmentResult
import cz.obrirel.auth.R
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

abstract class SznBaseDialogFragment: DialogFragment() {

    companion object {
        const val EXTRA_ACCOUNT_MANAGER_NAME = "accountManagerName"
        const val EXTRA_DIALOG_THEME = "sznDialogTheme"

        const val REQUEST_KEY = "sznAccountDialogRequest"

        const val KEY_ACTION = "keyAction"
        const val KEY_ACCOUNT = "keyAccount"
        const val KEY_CUSTOM_ACTION = "keyCustomAction"

        const val ACTION_ACCOUNT_SELECTED = "actionAccountSelected"
        const val ACTION_LOGOUT = "actionLogout"
        const val ACTION_SHOW_PROFILE = "actionShowProfile"
        const val ACTION_ADD_NEW_ACCOUNT = "actionAddAccount"
        const val ACTION_CUSTOM_ACTION = "actionCustomAction"
        const val ACTION_ENTER_PASSWORD = "actionEnterPassword"
    }

    /**
     * Read once and cached; falls back to "accountDatabase" when there are no arguments or the key
     * is absent.
     */
    val accountManagerName: String by lazy { arguments?.getString(EXTRA_ACCOUNT_MANAGER_NAME, null) ?: "accountDatabase" }

    /**
     * Re-read from the arguments on every access, with SznAccountTheme as the default.
     */
    val dialogTheme: Int get() = arguments?.getInt(EXTRA_DIALOG_THEME, R.style.SznAccountTheme) ?: R.style.SznAccountTheme

    /**
     * Calls getInstance on every access, and requireActivity throws if the fragment is not
     * attached.
     */
    val sznAccountManager: SznAccountManager get() = SznAccountManager
        .getInstance(requireActivity().application, accountManagerName, VersionCompatibilityCheck.currentCheck)

    class ResultListener(private val listener: ISznAccountDialogListener): FragmentResultListener {

        // An unknown or missing action is ignored. For every action except ADD_NEW_ACCOUNT, a
        // missing KEY_ACCOUNT makes the non-null assertion throw.
        override fun onFragmentResult(requestKey: String, result: Bundle) {
            when (result.getString(KEY_ACTION)) {
                ACTION_ENTER_PASSWORD -> listener.onEnterPassword(result.getParcelable(KEY_ACCOUNT)!!)
                ACTION_CUSTOM_ACTION -> listener.onAction(
                    result.getParcelable(KEY_ACCOUNT)!!,
                    result.getParcelable(KEY_CUSTOM_ACTION)!!
                )
                ACTION_SHOW_PROFILE -> listener.onShowProfile(result.getParcelable(KEY_ACCOUNT)!!)
                ACTION_ACCOUNT_SELECTED -> listener.onAccountSelected(result.getParcelable(KEY_ACCOUNT)!!)
                ACTION_LOGOUT -> listener.onAccountLogOut(result.getParcelable(KEY_ACCOUNT)!!)
                ACTION_ADD_NEW_ACCOUNT -> listener.onAddNewAccount()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog recreated from saved state is closed instead of being shown again.
        if (savedInstanceState != null) {
            dismiss()
        }
    }

    /**
     * Opens a confirmation dialog. Only its logout callback does anything: it posts ACTION_LOGOUT
     * and dismisses this fragment, while the other callbacks are empty.
     */
    protected fun onLogOut(user: SznUser) {
        SznAccountRemoveDialog(
            requireActivity() as AppCompatActivity,
            user,
            object: ISznAccountDialogListener {
                override fun onAccountLogOut(user: SznUser) {
                    setFragmentResult(REQUEST_KEY, bundleOf(
                        KEY_ACTION to ACTION_LOGOUT,
                        KEY_ACCOUNT to user
                    ))
                    dismiss()
                }

                override fun onAccountSelected(user: SznUser) {}

                override fun onAction(user: SznUser, action: IAccountDialogAction) {}

                override fun onAddNewAccount() {}

                override fun onEnterPassword(user: SznUser) {}

                override fun onShowProfile(user: SznUser) {}
            }
        ).showDialogIfNeed()
    }


    protected fun onShowProfile(user: SznUser) {
        setFragmentResult(REQUEST_KEY, bundleOf(
            KEY_ACTION to ACTION_SHOW_PROFILE,
            KEY_ACCOUNT to user
        ))
        dismiss()
    }

    protected fun onAddNewAccount() {
        setFragmentResult(REQUEST_KEY, bundleOf(KEY_ACTION to ACTION_ADD_NEW_ACCOUNT))
        dismiss()
    }

    protected fun onAccountSelected(user: SznUser) {
        // Captured before dismiss, because the getter needs an attached activity and the coroutine
        // may run after the fragment has detached.
        val accountManager = sznAccountManager
        GlobalScope.launch {
            try {
                // Runs without being awaited, so the result below is posted before this call
                // finishes. A failure is only logged and does not reach the listener.
                accountManager.setDefaultAccount(user)
            } catch (e: Exception) {
                Log.e("SznBaseAccountDialog", e.toString())
            }
        }
        setFragmentResult(REQUEST_KEY, bundleOf(
            KEY_ACTION to ACTION_ACCOUNT_SELECTED,
            KEY_ACCOUNT to user
        ))
        dismiss()
    }

    protected fun onCustomAction(user: SznUser, action: IAccountDialogAction) {
        // bundleOf throws for values it cannot store, so action must be a type a Bundle holds.
        // ResultListener reads it back with getParcelable.
        setFragmentResult(REQUEST_KEY, bundleOf(
            KEY_ACTION to ACTION_CUSTOM_ACTION,
            KEY_ACCOUNT to user,
            KEY_CUSTOM_ACTION to action
        ))
        dismiss()
    }

    protected fun onEnterPassword(user: SznUser) {
        // Posts the account that needs a password, so the host can ask for it again.
        setFragmentResult(REQUEST_KEY, bundleOf(
            KEY_ACTION to ACTION_ENTER_PASSWORD,
            KEY_ACCOUNT to user
        ))
        dismiss()
    }


}
