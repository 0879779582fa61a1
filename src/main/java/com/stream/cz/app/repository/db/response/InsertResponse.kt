/*
 * Wraps a pair of Long values and items of type T into InsertData, passed whole to buildPOJO;
 * get() stays null before buildData.
 */
package com.stream.cz.app.repository.db.response

import com.stream.cz.app.repository.db.data.InsertData

class InsertResponse<T: Any>: DbResponse<Pair<List<Long>, List<T>>, InsertData<T>> {

    private var data: InsertData<T>? = null

    override fun buildData(input: Pair<List<Long>, List<T>>) {
        val dataPOJO = InsertData<T>()
        dataPOJO.buildPOJO(input)
        data = dataPOJO
    }

    override fun get(): InsertData<T>? = data

    override fun type(): Int = 3
}
