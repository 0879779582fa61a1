/*
 * Request that inserts or replaces a list of episodes. buildResponse pairs each returned row id
 * with its source model by position.
 */
package com.stream.cz.app.repository.db.request.episode

import android.content.Context

import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.repository.db.response.InsertResponse
import com.stream.cz.app.repository.db.row.InsertRows

class InsertEpisodeFragmentDBRequest(
    ctx: Context,
    insert: List<EpisodeModel>
) : EpisodeFragmentDBRequest<InsertResponse<EpisodeModel>, List<Long>, InsertRows>(
    ctx, 3
) {

    val insert = insert
    /**
     * Rows are built at construction and keep the order of insert, which the id pairing relies on.
     */
    private val data = insert.map(::toTable)

    override fun getQuery(): List<Long> = dao().insert(data)

    override fun buildResponse(input: InsertRows) {
        val r = InsertResponse<EpisodeModel>()
        // Example: ids [10, 11] with models [a, b] give (10, a) and (11, b).
        r.buildData(input.data to insert)
        response = r
    }
}
