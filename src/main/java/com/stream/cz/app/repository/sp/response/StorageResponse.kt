/*
 * Fills a new StorageData from a non-null map and stores it; a null input changes nothing, so get
 * returns null until a map arrives.
 */
package com.stream.cz.app.repository.sp.response

import com.stream.cz.app.repository.sp.data.StorageData

class StorageResponse : SPResponse<StorageData> {

    private var data: StorageData? = null

    override fun buildData(input: Map<String, Any?>?) {
        input?.let {
            val built = StorageData()
            built.buildPOJO(it)
            data = built
        }
    }

    override fun get(): StorageData? = data
}
