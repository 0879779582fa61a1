/*
 * Contract for a shared-preferences request. type() says whether it reads or modifies, and read()
 * lists keys with values. modify() lists (command, key, value) triples or may return null. ctx()
 * may return null.
 */
package com.stream.cz.app.repository.sp.request

import android.content.Context
import com.stream.cz.app.repository.IRequest
import com.stream.cz.app.repository.sp.response.SPResponse

interface SPRequest<O: SPResponse<*>>: IRequest<Map<String, Any?>?, O, Any> {

    @Companion.SPType
    fun type(): Int

    //Method used for reading from storage
    fun read(): List<Pair<String, Any?>>
    //Method used for making modifications in storage
    fun modify(): List<Triple<Int, String, Any?>>?

    fun name(): String
    fun ctx(): Context?

    @Deprecated(message = "Used read function", replaceWith = ReplaceWith("null"))
    override fun getQuery(): Any? = null

    companion object {

        /**
         * READ and MODIFY are the values for type(). PUT and DELETE are commands for the first
         * element of each modify() triple.
         */
        const val READ = 1// Only reads
        const val MODIFY = 2
        const val PUT = 3
        const val DELETE = 4

        @Retention(AnnotationRetention.RUNTIME)
        annotation class SPType

        @Retention(AnnotationRetention.RUNTIME)
        annotation class SPCmd
    }

}
