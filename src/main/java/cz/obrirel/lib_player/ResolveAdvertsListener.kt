/*
 * Resumes setting the player view's media once adverts are resolved, passing along the media, stat
 * config, start flag and start position captured at construction.
 */
package cz.obrirel.lib_player

import cz.obrirel.lib_player.advert.AdvertManager
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.stats.PlayerStatConfig

internal class ResolveAdvertsListener(
    private val view: PlayerView,
    private val playerMedia: PlayerMedia,
    private val statConfig: PlayerStatConfig?,
    private val startNow: Boolean,
    private val startPosition: Long
) : AdvertManager.IAdvertPrepareListener {
    override fun onAdvertsResolved() {
        // The continuation runs on the UI thread; if ui or controls is null, the ?. chain skips it
        // and the media setup does not resume.
        view.ui?.controls?.runOnUiThread {
            view.continueSetMediaAfterAdvertsResolved(
                playerMedia,
                statConfig,
                startNow,
                startPosition
            )
        }
    }

}
