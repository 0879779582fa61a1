/*
 * Turns a StatParams snapshot into a flat map of named values for one playback event and passes it
 * to the private log method, which adds player-wide values and sends it through SznStats. Each
 * public method first returns without sending anything when stats or its config is null. The
 * advert events (mregg-play, mregg-finished, mregg-part) report adtime together with the advert
 * sequence fields. The content events (play, part, finished) report videoTime and the video ids
 * from the config instead. Custom params from the config are added after the standard keys, and
 * log adds its own keys after the caller's, so later keys replace earlier ones with the same name.
 */
package cz.obrirel.lib_player.stats

import cz.obrirel.lib_player.advert.Advert
import cz.obrirel.stats.SznEvent
import cz.obrirel.stats.SznStats

object Stats {
    /**
     * Logs a mregg-play that notify what user starting to play content
     * @param ad advert
     * @param stats Stat params
     */
    fun logMreggPlay(ad: Advert, stats: StatParams?) {
        // Returns when stats is null or has no config. Past this check, both are used without
        // further null checks.
        if (stats?.config == null) {
            return
        }

        val params: MutableMap<String, Any?> = HashMap<String, Any?>()
        params.put("videoid", ad.advertId)
        // Millisecond values are sent as whole seconds. The extractor fills adTime from the player
        // position.
        params.put("time", stats.adtime / 1000)
        params.put("duration", stats.duration / 1000)
        params.put("quality", stats.quality.pString)
        params.put("service", stats.config.service)
        params.put("pip", stats.pip)
        params.put("fullscreen", stats.fullscreen)
        params.put("replay", stats.replay)
        // Advert events always report adblock as false; content events leave this key out.
        params.put("adblock", false)

        params.put("adtype", stats.adtype)
        params.put("adsequencelength", stats.adsequencelength)
        params.put("adsequenceposition", stats.adsequenceposition)
        params.put("adsequencecount", stats.adsequencecount)
        params.put("adsequenceindex", stats.adsequenceindex)

        // add custom params
        for (key in stats.config.customParams.keys) {
            // A custom key that matches a standard one, such as "quality", replaces the computed
            // value because it is put later.
            params.put(key, stats.config.customParams[key])
        }

        log("mregg-play", params, stats.config.rusId, stats.config.forceSend)
    }

    /**
     * Sends the same keys as logMreggPlay, but under the action name mregg-finished.
     */
    fun logMreggFinished(ad: Advert, stats: StatParams?) {
        if (stats?.config == null) {
            return
        }

        val params: MutableMap<String, Any?> = HashMap<String, Any?>()
        params.put("videoid", ad.advertId)
        params.put("time", stats.adtime / 1000)
        params.put("duration", stats.duration / 1000)
        params.put("quality", stats.quality.pString)
        params.put("service", stats.config.service)
        params.put("pip", stats.pip)
        params.put("fullscreen", stats.fullscreen)
        params.put("replay", stats.replay)
        params.put("adblock", false)

        params.put("adtype", stats.adtype)
        params.put("adsequencelength", stats.adsequencelength)
        params.put("adsequenceposition", stats.adsequenceposition)
        params.put("adsequencecount", stats.adsequencecount)
        params.put("adsequenceindex", stats.adsequenceindex)

        // add custom params
        for (key in stats.config.customParams.keys) {
            params.put(key, stats.config.customParams[key])
        }

        log("mregg-finished", params, stats.config.rusId, stats.config.forceSend)
    }

    /**
     * Logs a mregg-part that notify when user is in part of advert
     * @param ad advert
     * @param stats Stat params
     */
    fun logMreggPart(ad: Advert, stats: StatParams?) {
        if (stats?.config == null) {
            return
        }

        // With Long division, a part shorter than one second is dropped: 999 ms gives 0 and the
        // method returns, while 1500 ms gives 1.
        val partTime: Long = stats.part / 1000
        if (partTime == 0L) {
            return
        }

        val params: MutableMap<String, Any?> = HashMap<String, Any?>()
        params.put("videoid", ad.advertId)
        params.put("time", stats.adtime / 1000)
        params.put("duration", stats.duration / 1000)
        params.put("part", partTime)
        params.put("quality", stats.quality.pString)
        params.put("service", stats.config.service)
        params.put("pip", stats.pip)
        // Unlike the other two advert events, this one also carries the part length in seconds.
        params.put("adtype", stats.adtype)
        params.put("fullscreen", stats.fullscreen)
        params.put("replay", stats.replay)
        params.put("adblock", false)

        params.put("adsequencelength", stats.adsequencelength)
        params.put("adsequenceposition", stats.adsequenceposition)
        params.put("adsequencecount", stats.adsequencecount)
        params.put("adsequenceindex", stats.adsequenceindex)

        // add custom params
        for (key in stats.config.customParams.keys) {
            params.put(key, stats.config.customParams[key])
        }

        log("mregg-part", params, stats.config.rusId, stats.config.forceSend)
    }

    /**
     * Logs a play that notify what user starting to play content
     * @param stats stat params
     */
    fun logPlay(stats: StatParams?) {
        if (stats?.config == null) {
            return
        }
        val params: MutableMap<String, Any?> = HashMap<String, Any?>()
        params.put("vpId", stats.config.vpId)
        params.put("videoid", stats.config.videoId)
        params.put("time", stats.videoTime / 1000)
        params.put("duration", stats.duration / 1000)
        params.put("live", stats.live)
        // Video name and section name are put even when null, because the map accepts null values.
        params.put("videoname", stats.config.videoName)
        params.put("sectionname", stats.config.sectionName)
        // Video type and context id are added only when set, so the key is absent rather than
        // null.
        if (stats.config.videotype != null) {
            params.put("videotype", stats.config.videotype)
        }
        if (stats.config.contextId != null) {
            params.put("contextid", stats.config.contextId)
        }
        params.put("quality", stats.quality.pString)
        params.put("service", stats.config.service)
        params.put("pip", stats.pip)
        params.put("fullscreen", stats.fullscreen)
        params.put("replay", stats.replay)

        // add custom params
        for (key in stats.config.customParams.keys) {
            params.put(key, stats.config.customParams[key])
        }

        log("play", params, stats.config.rusId, stats.config.forceSend)
    }

    /**
     * Logs a part that notify when user is in part of content.
     * @param stats stat params
     */
    fun logPart(stats: StatParams?) {
        if (stats?.config == null) {
            return
        }

        // The same whole-second rule as in logMreggPart applies: a span under 1000 ms sends
        // nothing.
        val partTime: Long =
            stats.part / 1000

        if (partTime == 0L) {
            return
        }

        val params: MutableMap<String, Any?> = HashMap<String, Any?>()
        params.put("videoid", stats.config.videoId)
        params.put("vpId", stats.config.vpId)
        params.put("videoname", stats.config.videoName)
        params.put("time", stats.videoTime / 1000)
        params.put("part", partTime)
        params.put("duration", stats.duration / 1000)
        params.put("live", stats.live)
        params.put("quality", stats.quality.pString)
        params.put("service", stats.config.service)
        params.put("pip", stats.pip)
        params.put("fullscreen", stats.fullscreen)
        params.put("replay", stats.replay)
        // The part event adds contextid when set, but it does not send sectionname or videotype,
        // unlike play.
        if (stats.config.contextId != null) {
            params.put("contextid", stats.config.contextId)
        }


        // add custom params
        for (key in stats.config.customParams.keys) {
            params.put(key, stats.config.customParams[key])
        }

        log("part", params, stats.config.rusId, stats.config.forceSend)
    }

    /**
     * Logs a finish that notify when user finished content.
     * @param stats stat params
     */
    fun logFinish(stats: StatParams?) {
        if (stats?.config == null) {
            return
        }

        val params: MutableMap<String, Any?> = HashMap<String, Any?>()
        params.put("videoid", stats.config.videoId)
        params.put("vpId", stats.config.vpId)
        params.put("videoname", stats.config.videoName)
        params.put("time", stats.videoTime / 1000)
        params.put("duration", stats.duration / 1000)
        params.put("live", stats.live)
        params.put("quality", stats.quality.pString)
        params.put("service", stats.config.service)
        params.put("pip", stats.pip)
        params.put("fullscreen", stats.fullscreen)
        params.put("replay", stats.replay)
        if (stats.config.contextId != null) {
            params.put("contextid", stats.config.contextId)
        }

        // add custom params
        for (key in stats.config.customParams.keys) {
            params.put(key, stats.config.customParams[key])
        }

        // The action name sent here is "finished", even though the method is called logFinish.
        log("finished", params, stats.config.rusId, stats.config.forceSend)
    }

    /**
     * Logs events to SZN stats.
     * @param action event name
     * @param params event params
     * @param rusId stats id
     * @param forceSend boolean if send immediately
     */
    private fun log(action: String, params: MutableMap<String, Any?>, rusId: String?, forceSend: Boolean = false) {
        val event = SznEvent.createEvent(action)

        // add generic params
        val playertech = "Android"
        // These generic keys are put after the caller's params, so they replace any custom param
        // named playertech or playerVersion.
        params.put("playertech", playertech)
        val playerVersion: Int = 5090100
        // The version number is sent as a string, not as a number.
        params.put("playerVersion", playerVersion.toString())

        // Every map entry is copied onto the event, including entries whose value is null.
        for (key in params.keys) {
            event.addParam(key, params[key])
        }

        event.typedJsonOutput = true

        // add rusId if not null
        if (rusId != null) {
            try {
                // SznStats.rusId is shared state that persists across calls. If the text is not a
                // valid Long, toLong throws, the exception is ignored, and the previously set id
                // stays in place for this and later events.
                SznStats.rusId = rusId.toLong()
            } catch (ignored: Exception) {
            }
        }

        // forceSend comes from the config of the caller's stats and is false when log is called
        // without it.
        SznStats.logEvent(event, forceSend)
    }
}
