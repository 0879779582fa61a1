/*
 * Update and delete results both wrap one Int; each subclass builds its own ModifyData kind in
 * buildData, and get() returns null before that.
 */
package com.stream.cz.app.repository.db.response

import com.stream.cz.app.repository.db.data.ModifyData

sealed class ModifyResponse<O: ModifyData>: DbResponse<Int, O> {

    /**
     * Shared by both subclasses and set only in their buildData; being protected, it cannot be
     * written from outside the hierarchy.
     */
    protected var data: O? = null

    override fun get(): O? = data

    class UpdateResponse: ModifyResponse<ModifyData.UpdateData>() {

        override fun buildData(input: Int) {
            val dataPOJO = ModifyData.UpdateData()
            dataPOJO.buildPOJO(input)
            data = dataPOJO
        }

        override fun type(): Int = 4
    }

    class DeleteResponse: ModifyResponse<ModifyData.DeleteData>() {

        override fun buildData(input: Int) {
            val dataPOJO = ModifyData.DeleteData()
            dataPOJO.buildPOJO(input)
            data = dataPOJO
        }

        override fun type(): Int = 5
    }
}
