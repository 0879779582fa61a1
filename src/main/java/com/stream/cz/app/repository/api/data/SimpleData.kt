/*
 * Reduces a tag list to the id and name of its first tag.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.SimpleModel
import cz.dortavo.cz.app.SimpleQuery

class SimpleData :
    ApiData<List<SimpleQuery.Tag>?, SimpleModel>() {
    /**
     * Because this is lateinit, get throws if it is called before buildPOJO.
     */
    private lateinit var data: SimpleModel


    override fun buildPOJO(input: List<SimpleQuery.Tag>?) {
        // A null or empty list still builds a SimpleModel, with a null id and name.
        val tag = input?.firstOrNull()
        data = SimpleModel(
            tag?.id(),
            tag?.name()
        )
    }

    override fun get(): SimpleModel? = data
}
