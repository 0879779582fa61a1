/*
 * Maps a tag found by URL name to an OriginModel that carries only the tag's id and category.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.OriginModel
import cz.dortavo.cz.app.TagByUrlNameQuery

class TagByUrlNameData : ApiData<TagByUrlNameQuery.Tag, OriginModel>() {

    private var model: OriginModel? = null

    override fun buildPOJO(input: TagByUrlNameQuery.Tag) {
        // URL name, square image, name and origin name are always set to null here, whatever the
        // input holds.
        model = OriginModel(
            urlName = null,
            square = null,
            id = IdModel(input.id()),
            category = input.category(),
            name = null,
            originName = null
        )
    }

    override fun get(): OriginModel? = model

}
