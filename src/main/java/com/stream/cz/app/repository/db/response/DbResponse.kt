/*
 * Response contract adding type(), an Int code constrained by the DbRepository.Companion.Type
 * annotation.
 */
package com.stream.cz.app.repository.db.response

import com.stream.cz.app.repository.IResponse
import com.stream.cz.app.repository.db.DbRepository
import com.stream.cz.app.repository.db.data.DbData

interface DbResponse<I,O: DbData<*,*>>: IResponse<I,O> {

    @DbRepository.Companion.Type
    fun type(): Int
}
