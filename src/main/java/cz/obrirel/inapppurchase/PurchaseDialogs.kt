/*
 * Shows the AlertDialogs the purchase flow uses for ownership conflicts, premium already active,
 * purchases already on the device and server errors. Every function returns early when the
 * activity is finishing, so a dialog is never attached to a window that is going away. Where the
 * outcome matters, callers pass the button listeners. Buttons given a null listener or a dismiss
 * lambda only close the dialog. The server error dialog also pops the fragment back stack when OK
 * is pressed.
 */
package cz.obrirel.inapppurchase

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

object PurchaseDialogs {

    @JvmStatic
    fun showAlreadyPremiumWarningDialog(
        activity: AppCompatActivity,
        negativeOnClickListener: DialogInterface.OnClickListener,
        positiveOnClickListener: DialogInterface.OnClickListener
    ) {
        // Showing a dialog on a finishing activity can fail with a window token error, so nothing
        // is shown at all.
        if (activity.isFinishing) {
            return
        }

        AlertDialog.Builder(activity)
            .setTitle(R.string.purchase_already_premium_warning_title)
            .setMessage(R.string.purchase_already_premium_warning_subtitle)
            .setCancelable(true)
            .setNegativeButton(R.string.purchase_warning_button, negativeOnClickListener)
            .setPositiveButton(
                R.string.purchase_warning_cancel_subscription,
                positiveOnClickListener
            )
            .show()
    }

    @JvmStatic
    fun showAlreadyOwnedWarningDialog(
        activity: AppCompatActivity,
        positiveOnClickListener: DialogInterface.OnClickListener
    ) {
        if (activity.isFinishing) {
            return
        }

        AlertDialog.Builder(activity)
            .setTitle(R.string.purchase_already_owned_warning_title)
            .setMessage(R.string.purchase_already_owned_warning_subtitle)
            .setCancelable(true)
            .setNegativeButton(R.string.purchase_cancel) { dialog, _ ->
                if (dialog != null) {
                    dialog.dismiss()
                }
            }
            .setPositiveButton(R.string.purchase_warning_button, positiveOnClickListener)
            .show()
    }

    @JvmStatic
    fun showAlreadyPremiumDialog(activity: AppCompatActivity) {
        if (activity.isFinishing) {
            return
        }

        AlertDialog.Builder(activity)
            .setTitle(R.string.purchase_already_premium_title)
            .setMessage(R.string.purchase_already_premium_subtitle)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    @JvmStatic
    fun showDeviceHasAlreadyPurchasesDialog(activity: AppCompatActivity) {
        if (activity.isFinishing) {
            return
        }
        val alertBuilder = AlertDialog.Builder(activity)
        alertBuilder.setMessage(R.string.purchase_already_in_device_subtitle)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok, null)
        alertBuilder.show()
    }

    @JvmStatic
    fun showServerErrorDialog(text: String, activity: FragmentActivity) {
        if (activity.isFinishing) {
            return
        }
        val alertBuilder = AlertDialog.Builder(activity)
        alertBuilder.setMessage(text)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { dialog, _ ->
                if (dialog != null) {
                    dialog.dismiss()
                }
                // Pops the top back stack entry after dismissing, leaving the screen whose request
                // failed.
                activity.getSupportFragmentManager().popBackStack()
            }
        alertBuilder.show()
    }
}
