/*
 * Describes an error for one tab, with its severity, message text, type and retry action.
 * mergeErrors combines two errors from the same tab into a new one and counts how many errors were
 * merged into it.
 */
package com.stream.cz.app.model.app

import androidx.annotation.IntDef
import androidx.annotation.StringRes

import com.stream.cz.app.R

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class ErrorModel(val tab: Int,
                      @ErrorSeverity var severity: Int = ERROR_SCREEN,
                      @StringRes val warningTextId: Int = R.string.error_warning_default,
                      @ErrorType var type: Int = GENERAL,
                      var retryAction: () -> Unit = { }) {

    companion object {
        const val ERROR_SCREEN = 2

        //priority levels
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(SILENT, WARNING, ERROR_SCREEN)
        annotation class ErrorSeverity

        const val SILENT = 0
        const val WARNING = 1

        //types
        @Retention(AnnotationRetention.SOURCE)
        @IntDef(NETWORK, GENERAL)
        annotation class ErrorType

        const val NETWORK = 0 //network is off
        const val GENERAL = 1

        fun mergeErrors(a: ErrorModel, b: ErrorModel): ErrorModel {
            if (a.tab != b.tab) throw IllegalArgumentException("Merge errors must originate from the same tab")
            // A higher value is more severe, so WARNING (1) merged with ERROR_SCREEN (2) gives
            // ERROR_SCREEN.
            val priority = Math.max(a.severity, b.severity)
            // The lower value wins, so NETWORK (0) merged with GENERAL (1) makes the result a
            // NETWORK error.
            val type = Math.min(a.type, b.type)
            // If both errors share the same action it runs only once; otherwise a new lambda runs
            // a's action and then b's.
            val action = if (a.retryAction == b.retryAction) a.retryAction else {
                {
                    a.retryAction()
                    b.retryAction()
                }
            }
            // A non-default text from a wins; otherwise b's text is used, which may also be the
            // default.
            val textId = if (a.warningTextId != R.string.error_warning_default) a.warningTextId else b.warningTextId
            // Two unmerged errors (0 and 0) give 1, and merging that result with another unmerged
            // error gives 2.
            return ErrorModel(a.tab, priority, textId,type, action).apply { mergeCounter = a.mergeCounter + b.mergeCounter + 1 }
        }
    }

    // Stays 0 for an error that was never merged.
    var mergeCounter = 0 //when more errors are merged
}
