package com.stream.cz.app.model

abstract class MultiModel <T: BaseModel> (list: MutableList<T>?): BaseModel() {

    private val list: MutableList<T> = list ?: arrayListOf()

    open fun getList(): MutableList<T> = list

    @Suppress("UNCHECKED_CAST")
    operator fun plus(other: MultiModel<*>?): MultiModel<T> {
        // Mutates and returns this; a null other appends nothing, and element types are not
        // checked.
        getList().addAll((other?.getList() ?: arrayListOf<T>()) as Collection<T>)
        return this
    }
}
