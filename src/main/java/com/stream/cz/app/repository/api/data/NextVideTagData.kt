/*
 * Keeps only the id of the next-video tag, wrapped in an IdModel.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.IdModel

import cz.dortavo.cz.app.NextVideoTagQuery

class NextVideTagData : ApiData<NextVideoTagQuery.Tag, IdModel>() {

    /**
     * Null until buildPOJO runs.
     */
    var model: IdModel? = null

    override fun buildPOJO(input: NextVideoTagQuery.Tag) {
        model = IdModel(input.id())
    }

    override fun get() = model
}
