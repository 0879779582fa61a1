/*
 * Combines search results into one SearchModel. The pair's first list becomes episode models and
 * the second list becomes origin models, both converted through FragmentUtil with order and count
 * kept.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.OriginModels
import com.stream.cz.app.model.be.SearchModel
import com.stream.cz.app.repository.api.FragmentUtil
import cz.dortavo.cz.app.SearchQuery
import kotlin.Pair

class SearchData :
    ApiData<Pair<List<SearchQuery.SearchEpisode>, List<SearchQuery.SearchTag>>, SearchModel>() {

    private var data: SearchModel? = null

    override fun buildPOJO(input: Pair<List<SearchQuery.SearchEpisode>, List<SearchQuery.SearchTag>>) {
        // No item is filtered out, so each episode needs an episodeDetail fragment and each tag
        // needs an originTag fragment, and an empty list gives an empty model list.
        data = SearchModel(
            EpisodeModels(input.first.map { with(FragmentUtil) { it.fragments().episodeDetail().toModel() } }.toMutableList()),
            OriginModels(input.second.map { with(FragmentUtil) { it.fragments().originTag().toModel() } }.toMutableList())
        )
    }

    override fun get(): SearchModel? = data
}
