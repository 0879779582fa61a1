/*
 * Base for paged responses: subclasses set data and the endCursor and hasNextPage paging state,
 * which callers can read but not set.
 */
package com.stream.cz.app.repository.api.response

import com.apollographql.apollo.api.Operation
import com.stream.cz.app.repository.api.data.ApiData

abstract class DynamicBaseResponse<I : Operation.Data, O : ApiData<*, *>> : ApiResponse<I, O>() {

    protected var data: O? = null

    var endCursor: String? = null
        protected set
    var hasNextPage: Boolean = false
        protected set
}
