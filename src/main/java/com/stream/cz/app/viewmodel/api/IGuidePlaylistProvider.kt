/*
 * A paging source that exposes its playlist messages as MutableLiveData and has a fetch trigger.
 */
package com.stream.cz.app.viewmodel.api

import androidx.lifecycle.MutableLiveData

import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.PlaylistModels

interface IGuidePlaylistProvider : IPagingCall {
    fun getLiveData(): MutableLiveData<MessageModel<PlaylistModels>>
    fun fetch()
}
