/*
 * Loads the user and records consent: handle sets AuthUtil.consented from the recommending flag,
 * false when the response or model is null, then passes the model, possibly null, to the callback.
 */
package com.stream.cz.app.viewmodel.api

import android.app.Application

import com.stream.cz.app.model.be.UserModel
import com.stream.cz.app.repository.api.request.UserRequest
import com.stream.cz.app.repository.api.response.UserResponse
import com.stream.cz.app.utils.AuthUtil

class UserCall(ctx: Application) : ApiBaseCall<UserModel, UserResponse?, UserRequest>(ctx) {
    override fun buildRequest(): UserRequest = UserRequest()

    override fun handle(response: UserResponse?) {
        super.handle(response)
        val model = response?.get()?.get()
        AuthUtil.consented = model?.recommending ?: false
        apiCallback?.onData(model)
    }
}
