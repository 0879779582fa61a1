/*
 * Turns navigation tags into OriginModels in input order by converting each tag's navigationBall
 * fragment; get returns the result.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.OriginModels
import com.stream.cz.app.repository.api.FragmentUtil

import cz.dortavo.cz.app.NavigationRequestQuery

class NavigationBallData : ApiData<List<NavigationRequestQuery.Tag>, OriginModels>() {

    private var pojo: OriginModels? = null

    override fun buildPOJO(input: List<NavigationRequestQuery.Tag>) {
        // An empty tag list gives empty OriginModels.
        pojo = OriginModels(input.map { with(FragmentUtil) { it.fragments().navigationBall().toModel() } }.toMutableList())
    }

    override fun get() = pojo
}
