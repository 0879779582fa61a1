/*
 * Reads and writes one preference flag that records whether a dialog was shown, split into two
 * sealed variants. R is a READ request that supplies only read(). W is a MODIFY request that
 * builds its single PUT in modify() from a RollbackToStreamModel. Both share the name, the weakly
 * held context and one response object.
 */
package com.stream.cz.app.repository.sp.request

import android.content.Context
import com.stream.cz.app.model.app.RollbackToStreamModel
import com.stream.cz.app.repository.sp.response.RollbackToStreamResponse
import java.lang.ref.WeakReference
import kotlin.jvm.JvmStatic

sealed class RollbackToStreamRequest(context: Context) : SPRequest<RollbackToStreamResponse> {
    private val contextRef = WeakReference(context)

    /**
     * Created once with the request and refilled in place by buildResponse(), so get() returns
     * this same object even before any data arrives.
     */
    private val response = RollbackToStreamResponse()

    /**
     * Uses the shared NAME so that R and W both report the parent class name and not their own
     * simple names.
     */
    override fun name(): String = NAME

    override fun ctx(): Context? {
        return contextRef.get()
    }

    open override fun read(): List<Pair<String, Any?>> {
        TODO("Not yet implemented")
    }

    open override fun modify(): List<Triple<Int, String, Any?>> {
        TODO("Not yet implemented")
    }

    override fun buildResponse(input: Map<String, Any?>?) {
        response.buildData(input)
    }

    override fun get(): RollbackToStreamResponse? {
        return response
    }

    class R(context: Context) : RollbackToStreamRequest(context) {
        override fun type(): Int {
            return SPRequest.READ
        }

        override fun read(): List<Pair<String, Any?>> {
            // The dialog flag is read as a Boolean.
            return listOf(DIALOG_SHOWN to false)
        }
    }

    class W(
        private val model: RollbackToStreamModel,
        context: Context
    ) : RollbackToStreamRequest(context) {
        override fun type(): Int {
            return SPRequest.MODIFY
        }

        override fun modify(): List<Triple<Int, String, Any?>> {
            return listOf(Triple(SPRequest.PUT, DIALOG_SHOWN, model.dialogShown))
        }
    }

    companion object {
        @JvmStatic
        val NAME = RollbackToStreamRequest::class.java.simpleName

        const val DIALOG_SHOWN = "DIALOG_SHOWN"
    }
}
