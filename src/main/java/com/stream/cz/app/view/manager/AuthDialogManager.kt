/*
 * Turns GraphQL authorization failures into one bottom sheet that the user cannot cancel, which
 * offers a new login or a logout. analyze filters errors by status and calls showDialog, which
 * builds the sheet from the weakly held activity. A flag in the companion object is shared by
 * every manager, so while one sheet is up no manager adds another. The dismiss listener resets
 * that flag.
 */
package com.stream.cz.app.view.manager

import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.stream.cz.app.R
import com.stream.cz.app.model.be.GraphqlErrorModel
import com.stream.cz.app.utils.DialogUtils
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.api.ApiBaseCall
import java.lang.ref.WeakReference

open class AuthDialogManager(act: MainActivity) : ApiBaseCall.IAuthError {
    companion object {
        /**
         * This flag lives in the companion object, so all instances and subclasses share one value
         * rather than each keeping its own.
         */
        protected var dialogVisible = false
    }

    override val act = WeakReference(act)
    protected var dialog: BottomSheetDialog? = null

    override fun analyze(error: GraphqlErrorModel) {
        when (error.status) {
            401, 403 -> {
                showDialog()
            }
            else -> return
        }
    }

    fun showDialog() {
        if (dialogVisible) return

        // If the activity has already been collected, nothing is built and the flag stays false,
        // so a later error can try again.
        act.get()?.let { act ->
            val inflater = LayoutInflater.from(act)
            val root = act.findViewById<CoordinatorLayout>(R.id.main_coordinator)
            val view = inflater.inflate(R.layout.auth_problem_dialog, root, false)
            val dialog: BottomSheetDialog = DialogUtils.bottomSheetDialog(view).apply {
                // Back presses and outside touches do not close the sheet; only the login and
                // logout buttons lead to a dismissal.
                setCancelable(false)
                findViewById<View?>(R.id.auth_problem_login)?.setOnClickListener {
                    act.login()
                    // The sheet is dismissed only once the user call wrapper publishes a non-null
                    // user, not when login merely starts.
                    act.userCallWrapper.liveData.observe(act) {
                        if (it != null) {
                            dismiss()
                        }
                    }
                }
                findViewById<View?>(R.id.auth_problem_logout)?.setOnClickListener {
                    act.logout()
                    dismiss()
                }
                setOnDismissListener {
                    dialogVisible = false

                    this@AuthDialogManager.dialog = null
                }
            }
            this.dialog = dialog
            dialogVisible = true
        }
    }

    class Personal(act: MainActivity) : AuthDialogManager(act) {
        override fun analyze(error: GraphqlErrorModel) {
            super.analyze(error)

            // This runs after super.analyze, so dialog is non-null only if this instance built the
            // sheet. Its logout then also leaves the current screen.
            dialog?.let { dialog ->
                dialog.findViewById<View>(R.id.auth_problem_logout)?.setOnClickListener {
                    act.get()?.let {
                        it.logout()
                        dialog.dismiss()
                        it.onBackPressed()
                    }
                }
            }
        }
    }
}
