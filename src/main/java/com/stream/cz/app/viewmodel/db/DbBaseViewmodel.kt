/*
 * Base for view models that use the database. fetch, insertItems, updateItems and deleteItems each
 * ask a subclass hook for a request and hand it to the shared DbRepository together with this
 * object, so results come back through handle. Subclasses only build requests and handle the
 * responses.
 */
package com.stream.cz.app.viewmodel.db

import android.app.Application

import com.stream.cz.app.repository.IResponseHandler
import com.stream.cz.app.repository.db.DbRepository
import com.stream.cz.app.repository.db.request.DBRequest
import com.stream.cz.app.repository.db.response.DbResponse
import com.stream.cz.app.repository.db.row.BaseRows

@Suppress("UNCHECKED_CAST")
abstract class DbBaseViewmodel<R: DBRequest<*, *, *, *>, I: DbResponse<*, *>?, in T>(val ctx: Application)
    : IResponseHandler<I> {

    protected val db = DbRepository.getInstance(ctx)

    /**
     * The casts drop the generic types so the repository takes any subclass's request and this
     * object as its handler; they are unchecked.
     */
    fun fetch() {
        db.handle(select() as DBRequest<*, *, *, BaseRows<*>>, this as IResponseHandler<DbResponse<*, *>?>)
    }

    fun insertItems(vararg items: T) {
        db.handle(insert(items.toList()) as DBRequest<*, *, *, BaseRows<*>>, this as IResponseHandler<DbResponse<*, *>?>)
    }

    fun updateItems(vararg items: T) {
        db.handle(update(items.toList()) as DBRequest<*, *, *, BaseRows<*>>, this as IResponseHandler<DbResponse<*, *>?>)
    }

    fun deleteItems(vararg items: T) {
        db.handle(delete(items.toList()) as DBRequest<*, *, *, BaseRows<*>>, this as IResponseHandler<DbResponse<*, *>?>)
    }

    protected abstract fun select(): R
    protected abstract fun insert(items: List<T>): R
    protected abstract fun update(items: List<T>): R
    protected abstract fun delete(items: List<T>): R
}
