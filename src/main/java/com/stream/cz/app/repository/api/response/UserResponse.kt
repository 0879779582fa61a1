/*
 * Wraps a user query result in new UserData on each buildData call; a null user yields an unbuilt
 * instance, while get returns null before any call.
 */
package com.stream.cz.app.repository.api.response

import com.stream.cz.app.repository.api.data.UserData
import cz.dortavo.cz.app.UserRequestQuery

class UserResponse : ApiResponse<UserRequestQuery.Data, UserData>() {

    private var data: UserData? = null

    override fun buildData(input: UserRequestQuery.Data) {
        data = UserData().apply {
            input.user()?.let { buildPOJO(it) }
        }
    }

    override fun get(): UserData? {
        return data
    }
}
