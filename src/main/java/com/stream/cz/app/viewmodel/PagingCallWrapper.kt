/*
 * Extends the wrapper for paging calls. It keeps a de-duplicated set of every leaf item received
 * across pages and resets it when a DynamicBaseCall reports a restart. It skips fetching for such
 * calls while the user is not authenticated.
 */
package com.stream.cz.app.viewmodel

import android.app.Application
import com.stream.cz.app.model.MultiModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.viewmodel.api.ApiBaseCall
import com.stream.cz.app.viewmodel.api.DynamicBaseCall
import com.stream.cz.app.viewmodel.api.IPagingCall

class PagingCallWrapper<MODEL: Any, CALL >(
        call: CALL,
        callbackFunction: ((data: MODEL?) -> Unit)? = null
) : CallWrapper<MODEL,CALL>(call, callbackFunction) where CALL : ApiBaseCall<MODEL, *, *>, CALL : IPagingCall {

    val dataSet = HashSet<Any>()

    override fun onData(data: MODEL?) {
        ((call as? DynamicBaseCall<*, *, *>)
                ?.let {
                    // On a restart, the earlier pages are dropped and observers receive null
                    // before the new page is added.
                    if (it.restarted) {
                        dataSet.clear()
                        liveData.value = null
                    }
                })

        unpackData(data)
        super.onData(data)
    }

    override fun fetch(prefetchAction: (CALL) -> Unit) {
        // A call that is not a DynamicBaseCall gives null, which is not false, so it always
        // fetches; a dynamic call fetches only when isAuth returns true.
        if ((call as? DynamicBaseCall<*, *, *>)
                        ?.let {
                            AuthUtil.isAuth(it.getApplication<Application>())
                        } != false) {
            super.fetch(prefetchAction)
        }

    }

    /**
     * Recurses through MessageModel content and MultiModel lists; nulls are dropped, and the
     * HashSet ignores items equal to ones it already holds.
     */
    private fun unpackData(data: Any?) {
        when (data) {
            is MessageModel<*> -> unpackData(data.content)
            is MultiModel<*> -> data.list.forEach { unpackData(it) }
            null -> {}
            else -> {
                dataSet += data
            }
        }
    }
}
