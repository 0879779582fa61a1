package cz.obrirel.lib_player.advert

import cz.obrirel.lib_player.stats.StatParams

/**
 * Each callback gets the advert and the StatParams to report with that event.
 */
interface IAdListener {

    /** Ad video asset has started playing (progressTime > 0)*/
    fun onAdvertStarted(advert: Advert?, params: StatParams)

    /** Ad video asset will play until the end*/
    fun onAdvertPlaybackStarted(advert: Advert?, params: StatParams)

    /** Ad video asset stops to play until the end*/
    fun onAdvertPlaybackStopped(advert: Advert?, params: StatParams)

    /** Ad progress tick event */
    fun onAdvertProgress(advert: Advert?, params: StatParams)

    /** Ad has reached time when it can be skipped. */
    fun onAdvertCanBeSkipped(advert: Advert?, params: StatParams)
    /** Ad has been skipped */
    fun onAdvertSkipped(advert: Advert?, params: StatParams)

    /** Ad is finished whatever the way, used as "engagement"/reach */
    fun onAdvertFinished(advert: Advert?, params: StatParams)

    /** Part of the ad has been played */
    fun onAdvertPartPlayed(advert: Advert?, params: StatParams)

}
