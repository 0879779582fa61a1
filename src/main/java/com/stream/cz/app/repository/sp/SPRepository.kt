/*
 * Serves SharedPreferences reads and writes described by an SPRequest through one shared instance.
 * handle opens the preferences file named by the request and, depending on the request type,
 * either collects the requested keys into a map or applies a batch of put and remove operations.
 * It then passes the map to request.buildResponse; the map is null for writes. Finally it gives
 * the built SPResponse to the optional handler.
 */
package com.stream.cz.app.repository.sp

import android.content.Context
import android.content.SharedPreferences
import com.stream.cz.app.repository.IRepository
import com.stream.cz.app.repository.IResponseHandler
import com.stream.cz.app.repository.sp.request.SPRequest
import com.stream.cz.app.repository.sp.response.SPResponse
import com.stream.cz.app.utils.solve
import org.json.JSONArray
import java.util.HashMap

class SPRepository private constructor(): IRepository<SPRequest<*>, IResponseHandler<in SPResponse<*>>?> {

    companion object {
        /**
         * The constructor is private, so callers reach the repository only through this instance.
         */
        val INSTANCE = SPRepository()
    }

    override fun handle(
        request: SPRequest<*>,
        handler: IResponseHandler<in SPResponse<*>>?
    ) {
        // This stays null unless a read runs, so a write, an unknown type or a null context all
        // build the response from null.
        var response: HashMap<String, Any?>? = null

        request.ctx()?.run {

            getSharedPreferences(request.name(), Context.MODE_PRIVATE).run {

                when (request.type()) {

                    // read the requested keys, falling back to the given default values
                    1 -> {
                        // Takes a snapshot of every stored entry once, before any requested key is
                        // looked up.
                        val map = all

                        response = hashMapOf<String, Any?>().apply {
                            request.read().forEach {
                                val key = it.first
                                val defValue = it.second

                                map.containsKey(key).solve(
                                    { this[key] = map[key] },
                                    { this[key] = defValue }
                                ).invoke()
                            }
                        }
                    }

                    // apply the requested modifications
                    2 -> {
                        val editor = edit()

                        request.modify()?.forEach { action ->
                            val triple = action as Triple<*, *, *>

                            // The first slot holds the operation code. Code 3 writes the third
                            // slot under the key in the second slot, code 4 removes that key, and
                            // any other code is ignored. A non-Triple action or a non-Number code
                            // makes the cast throw.
                            when ((triple.first as Number).toInt()) {
                                3 -> put(editor, triple.second as String, triple.third)
                                4 -> editor.remove(triple.second as String)

                                else -> {}
                            }
                        }

                        // Writes the batch asynchronously; this also runs when modify() returned
                        // null, in which case it commits nothing.
                        editor.apply()
                    }

                }

            }

        }

        request.buildResponse(
            response
        )
        val result = request.get() as SPResponse<*>

        handler?.handle(
            result
        )

    }

    private fun put(editor: SharedPreferences.Editor, key: String, o: Any?) {
        // A null value writes nothing, so the key keeps any earlier value.
        if (o != null) {
            when (o) {
                is Int ->
                    editor.putInt(key, o)
                is String ->
                    editor.putString(key, o)
                is Boolean ->
                    editor.putBoolean(key, o)
                is Long ->
                    editor.putLong(key, o)
                is Float ->
                    editor.putFloat(key, o)
                is List<*> -> {
                    // A list is stored as a JSON array string of each non-null element's toString.
                    // For example, listOf(1, null, "a") becomes ["1","a"].
                    JSONArray().run {
                        o.filterNotNull().forEach {
                            put(it.toString())
                        }
                        editor.putString(key, (this@run).toString())
                    }
                }
                else -> IllegalArgumentException("Please implement new type!!!")
            }
        }
    }
}
