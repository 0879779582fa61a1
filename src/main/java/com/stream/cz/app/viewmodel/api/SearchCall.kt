/*
 * Runs a search for the current text in queryLiveData and splits the result into episodes and
 * origin tags, using empty lists when either is missing. It then replaces the ids in the idsStatus
 * wrapper's call with the tag ids, fetches through that wrapper and hands both lists to the
 * callback as a SearchModel.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.OriginModels
import com.stream.cz.app.model.be.PlaylistModels
import com.stream.cz.app.model.be.SearchModel
import com.stream.cz.app.repository.api.request.SearchRequest
import com.stream.cz.app.repository.api.response.SearchResponse
import com.stream.cz.app.viewmodel.PagingCallWrapper

class SearchCall(ctx: Application) : ApiBaseCall<SearchModel, SearchResponse, SearchRequest>(ctx) {
    var idsStatus: PagingCallWrapper<MessageModel<PlaylistModels>, DynamicTagCall.Ids>? = null
    val queryLiveData = MutableLiveData<String>()

    override fun handle(response: SearchResponse) {
        super.handle(response)
        val episodes = response.get()?.get()?.episodes ?: EpisodeModels(arrayListOf())
        val tags = response.get()?.get()?.origins_2 ?: OriginModels(arrayListOf())
        idsStatus?.let {
            // Tags without an id are dropped by mapNotNull.
            it.call.replaceIds(tags.list.mapNotNull { tag -> tag.id })
            it.fetch()
        }
        apiCallback?.onData(SearchModel(episodes, tags))
        // postValue is used instead of assigning value, so the lock update is queued to the main
        // thread.
        lock.postValue(false)
    }

    override fun buildRequest(): SearchRequest {
        return SearchRequest(queryLiveData.value)
    }
}
