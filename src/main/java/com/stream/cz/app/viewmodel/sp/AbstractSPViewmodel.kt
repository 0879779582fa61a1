/*
 * Sends requests to the shared SPRepository instance on behalf of a viewmodel. Subclasses build
 * the read and modify requests. Each public method builds one of them and passes it to the
 * repository, with this viewmodel as the response handler.
 */
package com.stream.cz.app.viewmodel.sp

import android.app.Application

import com.stream.cz.app.repository.IResponseHandler
import com.stream.cz.app.repository.sp.SPRepository
import com.stream.cz.app.repository.sp.request.SPRequest
import com.stream.cz.app.repository.sp.response.SPResponse
import com.stream.cz.app.viewmodel.RepositoryProvider

abstract class AbstractSPViewmodel<REQ : SPRequest<*>, RES : SPResponse<*>>(ctx: Application)  :
    RepositoryProvider(ctx), IResponseHandler<RES> {

    protected val repository = SPRepository.INSTANCE

    protected abstract fun read(): REQ
    protected abstract fun modify(): REQ

    @Suppress("UNCHECKED_CAST")
    fun repositoryRead() {
        val request = read()
        // Unchecked cast widens this RES handler to the repository's general handler type.
        repository.handle(request, this as IResponseHandler<SPResponse<*>?>)
    }

    @Suppress("UNCHECKED_CAST")
    fun repositoryModify() {
        val request = modify()
        repository.handle(request, this as IResponseHandler<SPResponse<*>?>)
    }
}
