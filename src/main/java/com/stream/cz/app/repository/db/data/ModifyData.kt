/*
 * Holds the row count returned by an update or delete; the two nested subclasses only tell the
 * operations apart.
 */
package com.stream.cz.app.repository.db.data

sealed class ModifyData : DbData<Any, Int?> {
    private var pojo: Int? = 0

    override fun buildPOJO(o: Any) {
        // Accepts any Number, so an Int or a Long count both work; a non-number throws
        // ClassCastException.
        buildPOJO((o as Number).toInt())
    }

    fun buildPOJO(input: Int) {
        pojo = input
    }

    override fun get(): Int? = pojo


    class UpdateData : ModifyData()

    class DeleteData : ModifyData()
}
