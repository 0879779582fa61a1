/*
 * Exposes which of three child states, ERROR, EMPTY or CONTENT, is active, starting at CONTENT
 * when first read.
 */
package com.stream.cz.app.viewmodel.view2

import android.app.Application

import androidx.lifecycle.MutableLiveData

class UserPlaylistViewmodel(app: Application): BaseViewmodel2(app){

    companion object{
        const val ERROR = 0
        const val EMPTY = 1
        const val CONTENT = 2
    }
    val whichChild: MutableLiveData<Int> by lazy {
        MutableLiveData<Int>(CONTENT)
    }


}
