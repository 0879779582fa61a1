/*
 * Creates dialogs: bottom sheets that show a view, and a single choice storage picker whose clicks
 * go through RadioDialogCB to an IDialog callback. The picker reports the chosen index on OK and
 * -2 on cancel.
 */
package com.stream.cz.app.utils

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.view.View

import androidx.appcompat.app.AlertDialog
import androidx.databinding.ViewDataBinding

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.stream.cz.app.R

import java.lang.ref.WeakReference

object DialogUtils {

    fun bottomSheetDialog(binding: ViewDataBinding): BottomSheetDialog = bottomSheetDialog(binding.root)

    /**
     * The dialog is already showing when returned.
     */
    fun bottomSheetDialog(view: View): BottomSheetDialog {
        val dialog = BottomSheetDialog(view.context)
        dialog.setContentView(view)
        dialog.show()
        return dialog
    }

    fun storageSelector(ctx: Context, result: IDialog<Int>?) {
        val cb = RadioDialogCB(result)
        val dialog = MaterialAlertDialogBuilder(ctx)
            .setTitle(R.string.title_storage_chooser)
            .setSingleChoiceItems(R.array.storages, 0, cb)
            .setPositiveButton(android.R.string.ok, cb)
            .setNegativeButton(android.R.string.cancel, cb)
            .setCancelable(false)
            .show()
        // Buttons exist only after show(), so recoloring must follow it.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.WHITE)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.WHITE)

    }

    interface IDialog<T> {
        fun handle(result: T)
    }

    /**
     * Remembers the last tapped item and reports it when OK is pressed.
     */
    private class RadioDialogCB(cb: IDialog<Int>?) : DialogInterface.OnClickListener {
        /**
         * Starts at 0 to match the initially checked item, so OK without tapping reports 0.
         */
        private var last = 0

        /**
         * Held weakly, so if the callback is collected, clicks report nothing.
         */
        val cb: WeakReference<IDialog<Int>> = WeakReference(cb)

        override fun onClick(dialog: DialogInterface?, which: Int) {
            when (which) {
                AlertDialog.BUTTON_NEGATIVE -> {
                    cb.get()?.handle(-2)
                }
                AlertDialog.BUTTON_POSITIVE -> {
                    cb.get()?.handle(last)
                }
                AlertDialog.BUTTON_NEUTRAL -> {
                }
                else -> {
                    // Item taps arrive as non-negative indexes, distinct from the negative button
                    // constants.
                    last = which
                }
            }
        }

    }

}
