/*
 * Fills a HeaderDetailModel for a tag by starting from its default values and copying in each
 * field the query returned. A null field keeps the default instead of overwriting it with null.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.HeaderDetailModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.repository.api.FragmentUtil
import cz.dortavo.cz.app.TagDetailQuery

class TagDetailData :
    ApiData<TagDetailQuery.Tag, HeaderDetailModel>() {

    private var model: HeaderDetailModel? = null

    override fun buildPOJO(input: TagDetailQuery.Tag) {
        // Resetting the model first stops a second call from keeping fields of an earlier tag, and
        // the !! below depends on this assignment.
        model = HeaderDetailModel()
        input.id()?.also {
            model = model!!.copy(id = IdModel(it))
        }
        input.name()?.also {
            model = model!!.copy(name = it)
        }
        input.favouritesCount()?.also {
            model = model!!.copy(favourite = it)
        }
        input.perex()?.also {
            model = model!!.copy(perex = it)
        }
        // Square is set only when images exist, squareImg finds one, and its conversion is
        // non-null. In every other case it keeps the default.
        input.images()?.also { imgs ->
            with(FragmentUtil) { imgs.squareImg() }?.also {
                with(FragmentUtil) { it.toModel() }?.also { img ->
                    model = model!!.copy(square = img)
                }
            }
        }
        input.category()?.also {
            model = model!!.copy(category = it)
        }
        input.urlName()?.also {
            model = model!!.copy(urlName = it)
        }
    }

    override fun get(): HeaderDetailModel? = model
}
