/*
 * Queries items for a tag either by cursor page or by explicit ids; the nested subclasses differ
 * only in getQuery, while the base parses and keeps the result.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.repository.api.response.DynamicTagResponse
import cz.dortavo.cz.app.DynamicTagsQuery

/**
 * The private constructor means only the nested Cursor and Ids classes can extend this base.
 */
abstract class DynamicTagRequest private constructor(protected val tag: String) :
    ApiRequest<DynamicTagsQuery.Data, DynamicTagResponse, DynamicTagsQuery>() {

    private var response: DynamicTagResponse? = null

    override fun buildResponse(input: Response<DynamicTagsQuery.Data>) {
        input.data()?.let {
            response = DynamicTagResponse().also { respo -> respo.buildData(it) }
        }
    }

    override fun get(): DynamicTagResponse? {
        return response
    }

    /**
     * Unlike DynamicEpisodeRequest, cursor and first are always passed, whether null or negative.
     */
    class Cursor(private val cursor: String?, private val first: Int, tag: String) : DynamicTagRequest(tag) {
        override fun getQuery(): DynamicTagsQuery {
            return DynamicTagsQuery.builder().tag(tag)
                .cursor(cursor)
                .first(first)
                .build()
        }
    }

    class Ids(private val ids: List<IdModel>?, tag: String) : DynamicTagRequest(tag) {
        override fun getQuery(): DynamicTagsQuery {
            // Entries with a null id are dropped, so ids "a" and null give ["a"]; a null list
            // stays null.
            val ids = ids?.mapNotNull {
                it.id
            }
            return DynamicTagsQuery.builder()
                .tag(tag)
                .ids(ids)
                .build()
        }
    }
}
