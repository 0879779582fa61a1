/*
 * Tracks at most one error per navigation tab and shows it either as a full-screen overlay
 * (severity 2) or as a retry snackbar (severity 1), depending on which tab is active. Errors enter
 * through onError and leave through resolveError, which is called by the retry buttons or by
 * connectionEstablished. The activity's navigationData LiveData keeps active current, and each tab
 * change re-evaluates what is visible. The activity is held weakly, so every UI step quietly stops
 * once it has been collected.
 */
package com.stream.cz.app.view.manager

import androidx.core.content.ContextCompat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.snackbar.Snackbar
import com.stream.cz.app.R
import com.stream.cz.app.databinding.ErrorScreenBinding
import com.stream.cz.app.model.app.ErrorModel
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.widget.SnackbarFactory
import cz.obrirel.kommons.kexts.getActivity
import cz.obrirel.kommons.kexts.setVisible
import cz.obrirel.lib_player.utils.NetworkUtils
import java.lang.ref.WeakReference

class ErrorManager(val binding: ErrorScreenBinding) : ConnectivityManager.IConnectivityManager {

    /**
     * The binding must be inflated inside a MainActivity, or this cast throws during construction.
     */
    private val actRef: WeakReference<MainActivity> = WeakReference(binding.root.getActivity() as MainActivity)
    /**
     * Both maps are keyed by tab, so a tab holds one merged error and one snackbar.
     */
    private val activeErrors = HashMap<Int, ErrorModel>()
    private val activeSnackbars = HashMap<Int, Snackbar>()
    var active: Int = 0

    // actually used, dont remove
    val mConnectivityReceiver = ConnectivityManager(this)

    init {
        actRef.get()?.let { act ->
            act.vm.navigationData.observe(act) { it ->
                active = it
                onTabChanged()
            }
        }
        mConnectivityReceiver.mIsConnected
    }

    /**
     * Because errors are keyed by tab, the result holds at most one entry per tab.
     */
    fun getActiveErrors(severity: Int): List<ErrorModel> = activeErrors.values.filter { severity == it.severity }

    fun onError(error: ErrorModel) {
        val act = actRef.get() ?: return
        // without network the error is turned into a connection error
        if (error.type == 1 && !NetworkUtils.isNetworkAvailable(act)) {
            error.type = 0
            // This recursion runs only once, because the type is now 0 and the branch above is
            // skipped.
            return onError(error)
        }
        // The let returns Unit, not null, so the elvis block runs only when the tab had no stored
        // error.
        activeErrors[error.tab]?.let { old -> activeErrors[error.tab] = ErrorModel.mergeErrors(old, error) } ?: {
            activeErrors[error.tab] = error
        }.invoke()
        showError(error)
    }

    private fun showError(error: ErrorModel) {
        // Errors with tab -1 bypass the active-tab check, but the next line keeps them from taking
        // over the full screen.
        if (active != error.tab && error.tab != -1) return
        if (error.tab == -1 && error.severity == 2) return
        val act = actRef.get() ?: return
        if (error.severity == 2) {
            activeSnackbars[error.tab]?.dismiss()
            // The error type selects the animator child, so type 0 and type 1 show different
            // screens.
            binding.errorAnimator.displayedChild = error.type
            binding.errorRetry.setOnClickListener {
                error.retryAction()
                resolveError(error.tab)
            }
            binding.errorRoot.setVisible(true)
            (act.findViewById<BottomNavigationView>(R.id.main_navigation)).translationY = 0f
            act.window.statusBarColor = ContextCompat.getColor(act, R.color.background_view_black)
            // Consumes every touch, so views under the overlay cannot be used while it is shown.
            binding.errorRoot.setOnTouchListener { _, _ -> true }
        } else if (error.severity == 1) {
            val snackbar = SnackbarFactory.createSnackBar(act, error.warningTextId, R.string.error_retry) {
                error.retryAction()
                resolveError(error.tab)
            }
            activeSnackbars[error.tab] = snackbar
            snackbar.show()
        }
    }

    private fun hideError() {
        val act = actRef.get() ?: return
        act.window.statusBarColor = ContextCompat.getColor(act, R.color.background_view_black)
        binding.errorRoot.setVisible(false)
        activeSnackbars.forEach { it.value.dismiss() }
    }

    fun resolveError(err: ErrorModel) = resolveError(err.tab)
    fun resolveError(tab: Int) {
        // The overlay is shared by all tabs, so it is hidden only when it belongs to the visible
        // tab.
        if (active == tab) hideError()
        activeErrors.remove(tab)
        activeSnackbars.remove(tab)?.dismiss()
    }

    private fun onTabChanged() {
        // Only severity 2 errors are shown again on a tab switch, and in every other case
        // hideError also dismisses all snackbars.
        if (activeErrors[active]?.let { it.severity >= 2 } ?: false)
            showError(activeErrors[active]!!)
        else hideError()
    }

    override fun connectionEstablished() {
        actRef.get()?.onConnectionEstablished()
        // The filter copies the matches first, so removing entries in resolveError does not change
        // the map during iteration, and any error the retry reports again is stored fresh.
        activeErrors.values.filter { it.type == 0 }.forEach {
            resolveError(it)
            it.retryAction()
        }
    }

    override fun connectionLost() = Unit

    /**
     * Returns null once the activity has been collected.
     */
    override val context get() = actRef.get()

}
