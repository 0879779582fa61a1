/*
 * Request that updates one stored episode by primary key. The response carries the number of rows
 * changed.
 */
package com.stream.cz.app.repository.db.request.episode

import android.content.Context

import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.repository.db.response.ModifyResponse.UpdateResponse
import com.stream.cz.app.repository.db.row.ModifyRows

class UpdateEpisodeFragmentDBRequest(
    ctx: Context,
    update: EpisodeModel
) : EpisodeFragmentDBRequest<UpdateResponse, Any, ModifyRows>(
    ctx, 4
) {

    private val data = toTable(update)

    /**
     * The Int count is returned as Any.
     */
    override fun getQuery(): Any = dao().update(data)

    override fun buildResponse(input: ModifyRows) {
        val r = UpdateResponse()
        r.buildData(input.data)
        response = r
    }
}
