/*
 * Keeps the spoken text in a MutableLiveData for observers of this viewmodel.
 */
package com.stream.cz.app.viewmodel.view

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.stream.cz.app.viewmodel.BaseViewmodel

class VoiceSearchViewmodel(app: Application) : BaseViewmodel(app) {
    val spokenTextLiveData = MutableLiveData<String>()
}
