/*
 * Turns a playout query result into one PlayoutModels. FragmentUtil converts each entry's playout
 * fragment into a PlayoutModel, and the config's status and self-promo become a
 * PlayoutConfigModel. buildPOJO stores the result and get returns it, so get yields null until
 * buildPOJO has run.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.PlayoutConfigModel
import com.stream.cz.app.model.be.PlayoutModel
import com.stream.cz.app.model.be.PlayoutModels
import com.stream.cz.app.repository.api.FragmentUtil
import cz.dortavo.cz.app.PlayoutQuery

class PlayoutData : ApiData<PlayoutQuery.Data, PlayoutModels>() {

    private var pojo: PlayoutModels? = null

    override fun buildPOJO(input: PlayoutQuery.Data) {
        val playout = input.playout()
        val playoutConfig = input.playoutConfig()
        val models = mutableListOf<PlayoutModel>()
        // Entries whose playout fragment is null are skipped, and a null playout list leaves
        // models empty instead of failing.
        playout?.mapNotNull {
            it.fragments().playout()
        }?.forEach {
            models += with(FragmentUtil) { it.toModel() }
        }

        // Only the exact status "enabled" gives true, and a missing config gives false.
        val enabled = playoutConfig?.let {
            it.status() == STATUS_ENABLED
        } ?: false
        val promo = playoutConfig?.selfPromo()

        pojo = PlayoutModels(
            models,
            PlayoutConfigModel(
                enabled,
                promo
            )
        )
    }

    override fun get(): PlayoutModels? = pojo

    companion object {
        const val STATUS_ENABLED = "enabled"
    }
}
