package com.stream.cz.app.repository.db.data

import kotlin.Pair

/**
 * Pairs the row ids Room returns from an insert with the items that were inserted.
 */
class InsertData<T> : DbData<Any?, List<Pair<Long, T>>?> {
    private var pojo: List<Pair<Long, T>>? = null

    @Suppress("UNCHECKED_CAST")
    override fun buildPOJO(o: Any?) {
        buildPOJO(o as Pair<List<Long>, List<T>>?)
    }

    fun buildPOJO(input: Pair<List<Long>, List<T>>?) {
        // A null input leaves any earlier result unchanged.
        if (input == null) return else {
            val (ids, src) = input
            // first() throws when ids is empty. Example: ids [7, 8, 9] pair with src[0], src[1]
            // and src[2].
            val start = ids.first()
            // Pairs each inserted row id with its source item by offset from the first id.
            pojo = ids.map { l ->
                l to src[(l - start).toInt()]
            }
        }
    }

    override fun get(): List<Pair<Long, T>>? = pojo
}
