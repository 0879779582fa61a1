/*
 * Adds an episode to watch later or removes it through one abstract base with two private
 * variants, Add and Del, which callers reach only through the companion factories wrapped in
 * CallWrapper. Both variants read episodeId when the request is built, build no request while it
 * is null, and pass the unwrapped response model to the callback.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.SuccessModel
import com.stream.cz.app.repository.api.request.ApiRequest
import com.stream.cz.app.repository.api.request.watchlater.AddWatchLaterRequest
import com.stream.cz.app.repository.api.request.watchlater.DeleteWatchLaterRequest
import com.stream.cz.app.repository.api.response.AddWatchLaterResponse
import com.stream.cz.app.repository.api.response.ApiResponse
import com.stream.cz.app.repository.api.response.DeleteWatchLaterResponse
import com.stream.cz.app.viewmodel.CallWrapper

abstract class WatchLaterCall<L, I: ApiResponse<*,*>, O: ApiRequest<*,*,*>> private constructor(app: Application) :
    ApiBaseCall<L, I, O>(app) {


    /**
     * The private constructor and private subclasses make these two factories the only way to get
     * an instance.
     */
    companion object {
        fun createDelWrapper(app: Application): CallWrapper<SuccessModel, WatchLaterCall<SuccessModel, DeleteWatchLaterResponse, DeleteWatchLaterRequest>> =
            CallWrapper(Del(app))

        fun createAddWrapper(app: Application): CallWrapper<SuccessModel, WatchLaterCall<SuccessModel, AddWatchLaterResponse, AddWatchLaterRequest>> =
            CallWrapper(Add(app))
    }

    /**
     * Every assignment, null or a repeated id included, also resets watchLaterLD to false; as a
     * LiveData setValue it must run on the main thread.
     */
    var episodeId: IdModel? = null
        @Suppress("UNCHECKED_CAST")
        set(value) {
            field = value
            watchLaterLD.value = false as L
        }
    val watchLaterLD: MutableLiveData<L> = MutableLiveData()


    private class Del(app: Application)
        : WatchLaterCall<SuccessModel, DeleteWatchLaterResponse, DeleteWatchLaterRequest>(app){
        override fun buildRequest(): DeleteWatchLaterRequest? {
            // Copying to a local lets the mutable property be smart-cast to non-null.
            val id = episodeId
            return if (id != null) DeleteWatchLaterRequest(id)
            else null
        }

        override fun handle(response: DeleteWatchLaterResponse) {
            super.handle(response)
            apiCallback?.onData(response?.get()?.get())
        }
    }

    private class Add(app: Application)
        : WatchLaterCall<SuccessModel, AddWatchLaterResponse, AddWatchLaterRequest>(app){
        override fun buildRequest(): AddWatchLaterRequest? {
            val id = episodeId
            return if (id != null) AddWatchLaterRequest(id)
            else null
        }

        override fun handle(response: AddWatchLaterResponse) {
            super.handle(response)
            apiCallback?.onData(response?.get()?.get())
        }
    }
}
