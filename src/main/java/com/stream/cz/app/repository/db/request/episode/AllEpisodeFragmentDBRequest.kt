/*
 * Request that reads every episodeFragment row. buildResponse wraps the rows in an
 * EpisodeFragmentResponse. That response is then returned by get.
 */
package com.stream.cz.app.repository.db.request.episode

import android.content.Context

import com.stream.cz.app.repository.db.response.EpisodeFragmentResponse
import com.stream.cz.app.repository.db.row.RangeRows
import com.stream.cz.app.repository.db.table.EpisodeFragmentTable

class AllEpisodeFragmentDBRequest(
    ctx: Context
) : EpisodeFragmentDBRequest<EpisodeFragmentResponse, List<EpisodeFragmentTable>, RangeRows<EpisodeFragmentTable>>(
    ctx, 1
) {

    /**
     * Returns the whole table with no filter or paging.
     */
    override fun getQuery(): List<EpisodeFragmentTable> = dao().selectAll()

    override fun buildResponse(input: RangeRows<EpisodeFragmentTable>) {
        val r = EpisodeFragmentResponse()
        r.buildData(input.data)
        response = r
    }
}
