/*
 * Request that deletes one episode. The model is converted to a row when the request is built; the
 * response carries the number of rows removed.
 */
package com.stream.cz.app.repository.db.request.episode

import android.content.Context

import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.repository.db.response.ModifyResponse.DeleteResponse
import com.stream.cz.app.repository.db.row.ModifyRows

class DeleteEpisodeFragmentDBRequest(ctx: Context, delete: EpisodeModel) :
    EpisodeFragmentDBRequest<DeleteResponse, Int, ModifyRows>(
        ctx,
        5
    ) {

    /**
     * Converted once at construction; delete matches on the primary key, which is the id toTable
     * picks.
     */
    private val data = toTable(delete)

    override fun getQuery(): Int = dao().delete(data)

    override fun buildResponse(input: ModifyRows) {
        val r = DeleteResponse()
        r.buildData(input.data)
        response = r
    }
}
