/*
 * General request for storage settings. The caller passes its own write triples, and modify()
 * returns them unchanged. read() always names the storage, sdCard and sdCardRemoval keys.
 */
package com.stream.cz.app.repository.sp.request

import android.content.Context
import com.stream.cz.app.repository.sp.response.StorageResponse
import java.lang.ref.WeakReference

class StorageRequest(ctx: Context,
                     @SPRequest.Companion.SPType val type: Int = SPRequest.READ,
                     val write: List<Triple<Int, String, Any?>>? = null) : SPRequest<StorageResponse> {
    private val contextRef = WeakReference(ctx)

    private var response: StorageResponse? = null

    override fun type(): Int = type

    override fun name(): String {
        return javaClass.simpleName
    }

    override fun ctx(): Context? {
        return contextRef.get()
    }

    override fun buildResponse(input: Map<String, Any?>?) {
        this.response = StorageResponse().apply {
            this.buildData(input)
        }
    }

    override fun get(): StorageResponse? {
        return this.response
    }

    override fun read(): List<Pair<String, Any?>> {
        val tmp = mutableListOf<Pair<String, Any?>>()
        // Keys here are string literals rather than constants, and storage carries an Int 0, not a
        // Long.
        tmp.add(Pair("storage", 0))
        tmp.add(Pair("sdCard", false))
        tmp.add(Pair("sdCardRemoval", false))
        return tmp
    }

    override fun modify(): List<Triple<Int, String, Any?>>? = write
}
