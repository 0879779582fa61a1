/*
 * Looks up a tag by URL name and id, optionally narrowed by category. A new response is stored
 * only when a result carries data.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.TagByUrlNameResponse
import cz.dortavo.cz.app.TagByUrlNameQuery
import cz.dortavo.cz.app.type.Category

class TagByUrlNameRequest(
    val urlName: String?,
    val id: String?,
    val category: Category?
) : ApiRequest<TagByUrlNameQuery.Data, TagByUrlNameResponse, TagByUrlNameQuery>() {

    /**
     * Stays null until a result with data arrives; a later result without data keeps the previous
     * response.
     */
    private var response: TagByUrlNameResponse? = null

    override fun buildResponse(input: Response<TagByUrlNameQuery.Data>) {
        input.data()?.let { data ->
            val value = TagByUrlNameResponse()
            value.buildData(data)
            response = value
        }
    }

    override fun getQuery(): TagByUrlNameQuery {
        val query = TagByUrlNameQuery.builder()
            .urlName(urlName ?: "")
            .id(id ?: "")

        // The category is passed only when it is non-null.
        category?.run { query.category(this) }
        return query.build()
    }

    override fun get(): TagByUrlNameResponse? = response
}
