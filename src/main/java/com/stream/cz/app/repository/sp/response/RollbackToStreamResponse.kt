/*
 * Holds one RollbackToStreamData created up front and fills it in place on every buildData call,
 * so get never returns null.
 */
package com.stream.cz.app.repository.sp.response

import com.stream.cz.app.repository.sp.data.RollbackToStreamData

class RollbackToStreamResponse: SPResponse<RollbackToStreamData> {

    private var data: RollbackToStreamData = RollbackToStreamData()

    override fun buildData(input: Map<String, Any?>?) {
        data.buildPOJO(input)
    }

    override fun get(): RollbackToStreamData = data
}
