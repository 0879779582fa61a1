/*
 * Holds the search history in LiveData and builds the two repository requests: read() passes 1
 * with no model, and modify() passes 2 with whatever historyLD holds at that moment.
 */
package com.stream.cz.app.viewmodel.sp

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.stream.cz.app.model.app.SearchHistoryModel
import com.stream.cz.app.repository.sp.request.SearchHistoryRequest
import com.stream.cz.app.repository.sp.response.SearchHistoryResponse

class SearchHistorySPViewModel(ctx : Application) : AbstractSPViewmodel<SearchHistoryRequest, SearchHistoryResponse>(ctx) {
    val historyLD: MutableLiveData<SearchHistoryModel> = MutableLiveData()

    override fun read(): SearchHistoryRequest {
        return SearchHistoryRequest(getApplication<Application>(), 1, null)
    }

    override fun modify(): SearchHistoryRequest {
        return SearchHistoryRequest(getApplication<Application>(), 2, historyLD.value )
    }

    override fun handle(response: SearchHistoryResponse) {
        // Both the response payload and its inner model may be null; historyLD keeps its old value
        // unless both are present.
        val data = response.get()?.get()
        data?.let {
            historyLD.value = it
        }
    }

}
