/*
 * Wraps a list of models; plus appends another model's items in place and returns this instance.
 */
package com.stream.cz.app.model

abstract class MultiModel <T: BaseModel> (list: List<T>?): BaseModel() {

    open val list: List<T> = list ?: arrayListOf()

    @Suppress("UNCHECKED_CAST")
    operator fun plus(other: MultiModel<*>?): MultiModel<T> {
        (list as MutableList<T>).addAll((other?.list ?: arrayListOf<T>()) as Collection<T>)
        return this
    }
}
