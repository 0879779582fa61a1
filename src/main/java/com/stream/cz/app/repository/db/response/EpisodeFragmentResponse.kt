/*
 * Turns episode fragment rows into EpisodeFragmentData; get() returns null until buildData has
 * run.
 */
package com.stream.cz.app.repository.db.response

import com.stream.cz.app.repository.db.data.EpisodeFragmentData
import com.stream.cz.app.repository.db.table.EpisodeFragmentTable

class EpisodeFragmentResponse: DbResponse<List<EpisodeFragmentTable?>, EpisodeFragmentData> {

    private var data: EpisodeFragmentData? = null

    override fun buildData(input: List<EpisodeFragmentTable?>) {
        val dataPOJO = EpisodeFragmentData()
        // Null rows are dropped, so an all-null input builds data from an empty list.
        dataPOJO.buildPOJO(input.filterNotNull())
        data = dataPOJO
    }

    override fun get(): EpisodeFragmentData? = data

    override fun type(): Int = 1
}
