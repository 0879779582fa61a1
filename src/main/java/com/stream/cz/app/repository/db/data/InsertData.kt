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
            // Example: ids [7, 8, 9] pair with src[0], src[1]
            // and src[2].
            // Pairs each inserted row id with its source item by position.
            pojo = ids.mapIndexed { i, l ->
                l to src[i]
            }
        }
    }

    override fun get(): List<Pair<Long, T>>? = pojo
}
