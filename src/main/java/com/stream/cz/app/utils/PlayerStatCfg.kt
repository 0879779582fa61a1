package com.stream.cz.app.utils

import com.stream.cz.app.model.be.EpisodeModel
import cz.obrirel.lib_player.stats.PlayerStatConfig

/**
 * Builds the [PlayerStatConfig] used for player statistics.
 */
object PlayerStatCfg {
    /**
     * @param episode episode model to initialize Stat configuration by
     */
    @JvmStatic
    fun with(episode: EpisodeModel?): PlayerStatConfig = PlayerStatConfig
        .PlayerStatConfigBuilder()
        .service("stream")
        .videoId(episode?.id?.dotId)
        .vpId(episode?.id?.dotId)
        .sectionName(
            episode?.origin?.name?.replace("/", "_")?.replace(";", "_") ?: ""
        ).videoName(episode?.name ?: "").build()
}
