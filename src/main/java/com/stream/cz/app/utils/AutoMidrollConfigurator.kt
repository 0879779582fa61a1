/*
 * Builds advert lists for an episode by turning each automatic midroll placeholder into concrete
 * midrolls, using duration-bucketed rules parsed from a JSON array. The constructor parses the
 * rules once into configs. processEpisodeAdverts then expands placeholders through
 * generateAutoMidrolls, merges in the other supported adverts and returns them converted for the
 * player, ordered by show time.
 */
package com.stream.cz.app.utils

import com.stream.cz.app.model.be.AdvertModel
import com.stream.cz.app.model.be.EpisodeModel

import cz.obrirel.lib_player.advert.SspAdvert
import cz.dortavo.cz.app.type.RollTypes

import org.json.JSONArray
import org.json.JSONObject

/**
 * Each array element becomes one MidrollConf; non-object elements still produce an empty config.
 */
class AutoMidrollConfigurator(arr: JSONArray) {
    data class MidrollWindow(
        val count: Int,
        val minPercent: Int,
        val maxPercent: Int
    )

    data class MidrollConf(
        val durationMinMs: Long,
        val durationMaxMs: Long,
        val midrolls: List<MidrollWindow>
    )

    private val configs = mutableListOf<MidrollConf>()

    init {
        for (i in 0 until arr.length()) {
            val obj = arr.optJSONObject(i) ?: JSONObject()
            val midrolls = obj.optJSONArray("midrolls") ?: JSONArray()

            val mw = arrayListOf<MidrollWindow>()
            for (j in 0 until midrolls.length()) {
                val m = midrolls.optJSONObject(j) ?: continue
                mw.add(MidrollWindow(m.optInt("count"), m.optInt("minPercent"), m.optInt("maxPercent")))
            }

            // org.json returns 0 for a missing key, so a missing durationMaxMs yields a range no
            // duration can match; a negative value lifts that bound entirely.
            val min = obj.optLong("durationMinMs").let { if (it < 0) Long.MIN_VALUE else it }
            val max = obj.optLong("durationMaxMs").let { if (it < 0) Long.MAX_VALUE else it }

            configs.add(MidrollConf(min, max, mw))
        }
    }

    fun processEpisodeAdverts(episode: EpisodeModel): List<SspAdvert> {
        // Every automatic placeholder is replaced by zero or more MIDROLL adverts built from the
        // episode duration.
        val autoMidrolls = episode.adverts
            .filter { it.rollTypes == RollTypes.AUTOMATIC_MIDROLL }
            .map { generateAutoMidrolls(episode, it) }
            .flatten()
            .toMutableList()

        episode.adverts.filter { it.rollTypes != RollTypes.AUTOMATIC_MIDROLL }
            .filter { it.rollTypes in AdvertModel.SUPPORTED_AD_TYPES }
            .also { autoMidrolls.addAll(it) }

        // sortedBy is stable, so adverts with equal showTime keep their merged order.
        return autoMidrolls.map { it.toPlayerAdvert() }.sortedBy { it.showTime }
    }

    private fun generateAutoMidrolls(episode: EpisodeModel, ad: AdvertModel): List<AdvertModel> {
        if (ad.rollTypes != RollTypes.AUTOMATIC_MIDROLL) return listOf(ad)

        // A null duration counts as 0 ms.
        val durationMs = (episode.duration ?: 0) * 1000
        // The lower bound is inclusive and the upper exclusive; the first matching config in array
        // order wins; if none matches, the placeholder yields no adverts.
        val c = configs.find { it.durationMinMs <= durationMs && durationMs < it.durationMaxMs } ?: return listOf()

        val midrolls = mutableListOf<AdvertModel>()

        for (midroll in c.midrolls) {
            // random() throws on an empty range, so minPercent must not exceed maxPercent.
            val timePercent = (midroll.minPercent..midroll.maxPercent).random()
            val timeMs = durationMs * (timePercent.toFloat() / 100)
            // Example: 600 s episode, window 40..60, pick 50 gives 300000 ms, so showTime 300;
            // count 2 adds two adverts at 300 s.
            val timeSec = (timeMs / 1000).toInt()

            for (i in 0 until midroll.count) {
                midrolls.add(
                    AdvertModel(
                        ad.zoneName,
                        ad.zoneId,
                        ad.section,
                        ad.collocation,
                        timeSec,
                        RollTypes.MIDROLL
                    )
                )
            }
        }

        return midrolls
    }
}
