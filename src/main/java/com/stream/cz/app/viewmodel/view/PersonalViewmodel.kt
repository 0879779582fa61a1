/*
 * Holds a PersonalAdapter and a user call wrapper that is built lazily; withOwner gives the
 * adapter both a lifecycle owner and that wrapper, and the wrapper is created on first use.
 */
package com.stream.cz.app.viewmodel.view

import android.app.Application

import androidx.lifecycle.LifecycleOwner

import com.stream.cz.app.model.be.UserModel
import com.stream.cz.app.recycler.adapter.PersonalAdapter
import com.stream.cz.app.viewmodel.BaseViewmodel
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.api.UserCall

class PersonalViewmodel(app: Application) : BaseViewmodel(app) {
    val adapter = PersonalAdapter()
    val userProvider: CallWrapper<UserModel, UserCall> by lazy {
        CallWrapper(UserCall(app))
    }

    fun withOwner(lco: LifecycleOwner) {
        adapter.lifecycleOwner = lco
        adapter.userCallWrapper = userProvider
    }
}
