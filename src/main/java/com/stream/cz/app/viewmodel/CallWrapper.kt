/*
 * Connects an ApiBaseCall to its consumers by registering itself as the call's callback on
 * construction. Each delivered result is timestamped, collected in dataReceiver and passed to the
 * callback function, which by default posts it to liveData. Error handlers are stored on the call,
 * either one at a time or as a single observer built by an ErrorHandlingFragment, whose default
 * retry fetches again.
 */
package com.stream.cz.app.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.stream.cz.app.R
import com.stream.cz.app.model.MultiModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.view.fragment.ErrorHandlingFragment
import com.stream.cz.app.viewmodel.api.ApiBaseCall
import com.stream.cz.app.viewmodel.api.ApiBaseCall.IAuthError
import com.stream.cz.app.viewmodel.api.ApiBaseCall.IHttpError
import com.stream.cz.app.viewmodel.api.ApiBaseCall.INetworkError
import com.stream.cz.app.viewmodel.api.IApiCallback

open class CallWrapper<MODEL: Any, CALL>(
    val call: CALL,
    private var callbackFunction: ((data: MODEL?) -> Unit)? = null
) : IApiCallback<MODEL> where CALL : ApiBaseCall<MODEL, *, *> {

    var lastSuccessCall: Long = 0 //timestamp of epoch. for the last successfully downloaded Data
    val liveData: MutableLiveData<MODEL> by lazy { MutableLiveData<MODEL>() }
    val dataReceiver: MutableList<MODEL> by lazy { mutableListOf<MODEL>() }

    init {
        // This replaces any callback already on the call, so only the newest wrapper of a call
        // receives its results. The default callback uses LiveData.setValue and therefore must run
        // on the main thread.
        this.call.apiCallback = this
        if (callbackFunction == null) {
            callbackFunction = { liveData.value = it }
        }
    }

    /**
     * prefetchAction runs first, so the caller can configure the call before it starts.
     */
    open fun fetch(prefetchAction: (CALL) -> Unit = { }) {
        prefetchAction.invoke(call)
        call.fetch()
    }

    fun observe(owner: LifecycleOwner, observer: Observer<MODEL>) = liveData.observe(owner, observer)
    fun observeForError(
        ehf: ErrorHandlingFragment,
        severity: Int = 2,
        warningText: Int = R.string.error_warning_default,
        errCallback: () -> Unit = {},
        retryAction: () -> Unit = { this.fetch() }

    ) = observeForError(
            ehf.createErrorObserver(
                    this,
                    severity,
                    warningText,
                    errCallback,
                    retryAction
            )
    )

    fun <T> observeForError(err: T) where T : ApiBaseCall.IHttpError, T : ApiBaseCall.INetworkError {
        observeForHttpError(err)
        observeForNetworkError(err)
    }

    fun observeForHttpError(err: IHttpError) { call.httpErrorHandler = err }
    fun observeForNetworkError(err: INetworkError) { call.networkErrorHandler = err }
    fun observeForAuthError(err: IAuthError) { call.authErrorHandler = err }


    /**
     * The receiver is updated before the callback runs, so a callback that reads dataReceiver
     * already sees this result.
     */
    override fun onData(data: MODEL?) {
        lastSuccessCall = System.currentTimeMillis()
        insertIntoReceiver(data)
        callbackFunction?.invoke(data)
    }

    /**
     * A MessageModel is unwrapped to its content, and null results are skipped. A MultiModel is
     * merged into the first element instead of being appended: receiving A and then B leaves a
     * single entry, A + B. Any other item is appended.
     */
    private fun insertIntoReceiver(data: MODEL?) {
        // a MessageModel is stored by its content
        val item : Any? = if (data is MessageModel<*>) {
            data.content
        } else {
            data
        }

        item?.let {
            if (it is MultiModel<*>) {
                //workaround for combining multi model to single
                if (dataReceiver.isEmpty())
                    dataReceiver += it as MODEL
                else
                    dataReceiver[0] = ((dataReceiver[0] as MultiModel<*>) + it) as MODEL
            } else
                dataReceiver += it as MODEL
        }
    }


}
