/*
 * Base for database requests. Each subclass gives a DAO through dao(), runs its query and stores
 * the built response. get returns that response. The shared DbRepository instance is fetched from
 * the context when the request is created.
 */
package com.stream.cz.app.repository.db.request

import android.content.Context

import com.stream.cz.app.repository.IRequest
import com.stream.cz.app.repository.db.DbRepository
import com.stream.cz.app.repository.db.dao.DbDao
import com.stream.cz.app.repository.db.response.DbResponse
import com.stream.cz.app.repository.db.row.BaseRows

/**
 * stream.cz
 * com.stream.cz.app.repository.db.request
 *
 * Description:
 * Base db request.
 */
abstract class DBRequest<I, O : DbResponse<*, *>, DAO : DbDao, ROW : BaseRows<*>>
constructor(
    ctx: Context,
    @DbRepository.Companion.Type val type: Int
) : IRequest<ROW, O, I> {

    /**
     * Obtained at construction, so DAO access in subclasses goes through this one repository.
     */
    protected val repository = DbRepository.getInstance(ctx)

    /**
     * Stays null until a subclass's buildResponse assigns it.
     */
    protected var response: O? = null

    override fun get(): O? = response

    protected abstract fun dao(): DAO

}
