/*
 * Lets fragments report API failures to the activity's ErrorManager. Each Err holds the fragment
 * and a call through weak references. A network error is reported with the no-network text and
 * type 0, and an HTTP error with the given warning text and type 1. Both are tagged with the
 * fragment's homeTab and carry the retry action, and errCallback runs after the report.
 * observeForError also installs the Err as both handlers on the call, whereas createErrorObserver
 * only builds and keeps it. On destroy the fragment resolves its tab's error.
 */
package com.stream.cz.app.view.fragment

import com.stream.cz.app.R
import com.stream.cz.app.model.app.ErrorModel
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.view.manager.ErrorManager
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.api.ApiBaseCall
import java.lang.ref.WeakReference

abstract class ErrorHandlingFragment : TransitionFragment() {

    /**
     * Holds every Err made here so each lives as long as the fragment, whatever the call does with
     * its handlers.
     */
    private val errors = arrayListOf<Err>()

    fun observeForError(vm: ApiBaseCall<*, *, *>, severity: Int = 2, warningText: Int = R.string.error_warning_default,
                        errCallback: () -> Unit = {}, retryAction: () -> Unit) {

        Err(this,vm, severity, warningText, errCallback, retryAction).also { err ->

            errors.add(err)

            vm.apply {
                httpErrorHandler = err
                networkErrorHandler = err
            }
        }
    }

    /**
     * The returned Err is attached to no call; the caller must install it itself.
     */
    fun createErrorObserver(vm: CallWrapper<*,*>, severity: Int = 2, warningText: Int = R.string.error_warning_default,
                            errCallback: () -> Unit = {}, retryAction: () -> Unit): Err {

        return Err(this,vm, severity, warningText, errCallback, retryAction).also { err ->

            errors.add(err)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        errorManager?.resolveError(homeTab)
    }

    class Err(ctx: ErrorHandlingFragment, vm: ApiBaseCall<*, *, *>?, val severity: Int = 2, val warningText: Int = R.string.error_warning_default,
              errCallback: () -> Unit = {}, retryAction: () -> Unit
    ) : ApiBaseCall.IHttpError, ApiBaseCall.INetworkError {

        // If the fragment has been collected, notifyManager does nothing, not even the callback.
        private val ctx = WeakReference(ctx)
        private val vm = WeakReference(vm)
        private val callback = errCallback
        private val retry = retryAction

        // Unwraps the wrapper to its inner call.
        constructor(ctx: ErrorHandlingFragment, vm: CallWrapper<*,*>, severity: Int = 2, warningText: Int = R.string.error_warning_default,
                    errCallback: () -> Unit = {}, retryAction: () -> Unit) : this(ctx,vm.call, severity, warningText, errCallback, retryAction)

        override fun networkError() {
            notifyManager(severity, R.string.error_no_network, 0)
        }

        override fun httpError(message: String, status: Int) {
            notifyManager(severity,warningText, 1)
        }

        private fun notifyManager(severity: Int, warningText: Int, type: Int){
            ctx.get()?.also {

                val model = ErrorModel(
                    it.homeTab,
                    severity,
                    warningText,
                    type,
                    retry
                )

                it.errorManager?.onError(model)

                callback()
            }
        }


    }

    /**
     * Null when the host is not a MainActivity, in which case errors are not reported but
     * errCallback still runs.
     */
    protected val errorManager: ErrorManager? by lazy {
        (activity as? MainActivity)?.errorManager
    }

    abstract val homeTab : Int
}
