/*
 * Turns a list of episode details into EpisodeModels through FragmentUtil, skipping null entries
 * and keeping order.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.repository.api.FragmentUtil
import cz.dortavo.cz.app.fragment.EpisodeDetail

class ZpravyLastData : ApiData<List<EpisodeDetail?>?, EpisodeModels>() {
    private var model: EpisodeModels? = null
    var cursor: String? = null
    override fun buildPOJO(input: List<EpisodeDetail?>?) {
        // A null list leaves model as it was, so get stays null until a non-null list arrives. For
        // example, [a, null, b] yields two models.
        input?.also { samePosiinb ->
            val list = samePosiinb.map { detail -> detail?.let { with(FragmentUtil) { it.toModel() } } }.filterNotNull()
            model =
                EpisodeModels(list.toMutableList())
        }
    }

    override fun get(): EpisodeModels? = model

}
