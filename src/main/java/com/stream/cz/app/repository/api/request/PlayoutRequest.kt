/*
 * Builds a schedule query that covers one local calendar day, given as two epoch-second bounds. It
 * passes the result's data straight to the response builder, even when that data is null.
 */
package com.stream.cz.app.repository.api.request

import com.apollographql.apollo.api.Response
import com.stream.cz.app.repository.api.response.PlayoutResponse
import cz.dortavo.cz.app.PlayoutQuery
import java.util.Calendar

class PlayoutRequest(val date: Calendar) :
    ApiRequest<PlayoutQuery.Data, PlayoutResponse, PlayoutQuery>() {

    private val response: PlayoutResponse by lazy { PlayoutResponse() }


    override fun buildResponse(input: Response<PlayoutQuery.Data>) {
        response.buildData(input.data())
    }

    /**
     * This mutates the Calendar passed in: it is cut back to midnight and then moved forward one
     * day, so the caller's object ends at the next midnight.
     */
    override fun getQuery(): PlayoutQuery = date.run {
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)

        val timeFrom = (date.timeInMillis / 1000).toInt()

        add(Calendar.DATE, 1)
        val timeTo = (date.timeInMillis / 1000).toInt()

        PlayoutQuery.builder()
            .timeFrom(timeFrom)
            .timeTo(timeTo)
            .build()
    }

    override fun get(): PlayoutResponse = response
}
