/*
 * Reads or writes the stored search history as a single list-valued preference. read() names
 * SEARCH_HISTORY with an empty string list. modify() puts the model's history under that key.
 * buildResponse() wraps the fetched map in a new SearchHistoryResponse for get().
 */
package com.stream.cz.app.repository.sp.request

import android.content.Context
import com.stream.cz.app.model.app.SearchHistoryModel
import com.stream.cz.app.repository.sp.response.SearchHistoryResponse
import java.lang.ref.WeakReference

class SearchHistoryRequest(ctx: Context,
                           @SPRequest.Companion.SPType val type: Int,
                           val model: SearchHistoryModel? = null)
    : SPRequest<SearchHistoryResponse> {

    private val contextRef = WeakReference(ctx)
    /**
     * Null until buildResponse() is called.
     */
    private var response: SearchHistoryResponse? = null

    override fun ctx(): Context? = contextRef.get()

    override fun type(): Int = type

    override fun name(): String = javaClass.simpleName

    override fun read() = listOf(
        SEARCH_HISTORY to emptyList<String>()
    )

    /**
     * Without a model the PUT carries null rather than an empty list.
     */
    override fun modify() = listOf(
        Triple(SPRequest.PUT, SEARCH_HISTORY, model?.history)
    )

    override fun buildResponse(input: Map<String, Any?>?) {
        this.response = SearchHistoryResponse().apply {
            this.buildData(input)
        }
    }

    override fun get(): SearchHistoryResponse? {
        return this.response
    }

    companion object {
        const val SEARCH_HISTORY = "search_history"
    }
}
