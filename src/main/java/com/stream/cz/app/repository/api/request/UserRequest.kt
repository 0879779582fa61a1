/*
 * Runs a user query with no variables and builds a fresh response for each result.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.UserResponse
import cz.dortavo.cz.app.UserRequestQuery

class UserRequest : ApiRequest<UserRequestQuery.Data, UserResponse, UserRequestQuery>() {
    private var response: UserResponse? = null
    override fun buildResponse(input: Response<UserRequestQuery.Data>) {
        val resp = UserResponse()
        val data = input.data()
        if (data != null) {
            resp.buildData(data)
        }
        // This is stored even when data is null, so once any result has been handled, get()
        // returns an empty response rather than null; it is null only before then.
        response = resp
    }

    override fun getQuery(): UserRequestQuery = UserRequestQuery()

    override fun get(): UserResponse? = response

}
