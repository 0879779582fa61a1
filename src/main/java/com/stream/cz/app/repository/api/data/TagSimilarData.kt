/*
 * Converts similar tags into OriginModels, building one OriginModel per tag in input order. Its
 * id, category, URL name, name and origin come straight from the tag, and its square image comes
 * from FragmentUtil.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.OriginModel
import com.stream.cz.app.model.be.OriginModels
import com.stream.cz.app.repository.api.FragmentUtil
import cz.dortavo.cz.app.TagSimilarQuery
import kotlin.Pair

class TagSimilarData : ApiData<Pair<List<TagSimilarQuery.Tag>, String>, OriginModels>() {

    private var pojo: OriginModels? = null

    override fun buildPOJO(input: Pair<List<TagSimilarQuery.Tag>, String>) {
        pojo = OriginModels(input.first.map {
            // The IdModel combines the tag's id and dotId. Square stays null when the tag has no
            // images, squareImg finds none, or the conversion yields null.
            OriginModel(
                id = IdModel(it.id(), it.dotId()),
                category = it.category(),
                urlName = it.urlName(),
                name = it.name(),
                originName = it.origin(),
                square = it.images()?.let { imgs ->
                    with(FragmentUtil) { imgs.squareImg() }?.let { img ->
                        with(FragmentUtil) { img.toModel() }
                    }
                },
            )
        }.toMutableList())
    }

    override fun get(): OriginModels? = pojo
}
