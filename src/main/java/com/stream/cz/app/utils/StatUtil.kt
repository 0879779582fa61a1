/*
 * Builds analytics events and hands them to SznStats, which fans them out to the WA, Gemius and
 * Firebase clients registered in init. Each public companion function creates an event through
 * event() or premiumEvent(), adds its own parameters and sends it through hit(). hit() also sends
 * a second Firebase event when the action name contains a dash. UserObserver keeps the private
 * user field and the rusId on SznStats and PlayerView in step with the signed-in user. event()
 * reads that field when an event is created, so events built before the first non-null user carry
 * no recommending value. PurchaseAnalyticsHandler maps purchase-flow callbacks onto premiumEvent()
 * and the same hit() path.
 */
package com.stream.cz.app.utils

import android.content.Context

import androidx.annotation.StringDef
import androidx.lifecycle.Observer

import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.IBEPlaylistClick
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.OriginModel
import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PromoModel
import com.stream.cz.app.model.be.UserModel

import cz.obrirel.inapppurchase.analytics.IPurchaseAnalytics
import cz.obrirel.lib_player.PlayerView
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.stats.ActionEvent
import cz.obrirel.stats.SznBaseEvent
import cz.obrirel.stats.SznEvent
import cz.obrirel.stats.SznStats
import cz.obrirel.stats.SznStatsConfig
import cz.obrirel.stats.firebaseclient.FirebaseStatsClient
import cz.obrirel.stats.gemiusclient.GemiusStatsClient
import cz.obrirel.stats.wastatsclient.Host
import cz.obrirel.stats.wastatsclient.WAConfig
import cz.obrirel.stats.wastatsclient.WAStatsClient

import org.json.JSONObject

/**
 * Not meant to be built from outside; the companion's INSTANCE is the one object, and its only
 * state is the user set by UserObserver.
 */
class StatUtil private constructor() {

    /**
     * Parameter names passed to addParam. Key.videoId and Value.videoId are the same string, so
     * either one fills the same parameter.
     */
    object Key {
        const val videoId = "videoId"
        const val clickType = "clickType"
        const val Android = "Android"

        const val offline_videos = "offline_videos"
        const val video_quality = "video_quality"
        const val minimal_space = "minimal_space"
        const val wifi_download_only = "wifi_download_only"
        const val delete_after_watching = "delete_after_watching"
        const val logged = "logged"
        const val actual_downloaded_size = "actual_downloaded_size"

        const val MAIN_PREMIUM_CLICK = "mainscreen-click-premium"
        const val DETAIL_PREMIUM_CLICK = "videodetail-click-premium"
        const val PLAYER_PREMIUM_CLICK = "player-click-premium"

        const val reason = "reason"

        const val path = "path"
        const val secitonName = "secitonName"
        const val listType = "listType"
        const val playlistName = "playlistName"
        const val videoName = "videoName"
        const val text = "text"
    }

    /**
     * Screen names used as the first segment of the path parameter and, in the context-click
     * functions, as the clickType value.
     */
    private object Screen {
        const val main_timeline = "main_timeline"
        const val show = "show"
        const val channel = "channel"
        const val Moje_videa = "Moje_videa"
        const val subscribed = "subscribed"
        const val detail = "detail"
        const val Nabidka = "Nabidka"
    }

    internal object Value {

        const val videoId = "videoId"
        const val userLogged = "userLogged"
        const val query = "query"
        const val playlistName = "playlistName"
        const val success = "success"
        const val video = "video"
        const val all = "all"
        const val context = "clickContext"
        const val user_made = "user_made"
        const val app_made = "app_made"

        const val ball = "kulicka"
        const val top_navigation = "top_navigation"
        const val top_carousel = "top_carousel"

        const val playerVersion = "5090100"

        /**
         * Maps a bottom menu tab index to a screen name: 0 gives main_timeline, 1 gives Nabidka
         * and 2 gives Moje_videa. Any other index, such as 3 or -1, gives null, and bottomMenu()
         * sends that null as the menu value.
         */
        val bottomMenu: (Int) -> String? = {
            when (it) {
                0 -> Screen.main_timeline
                1 -> Screen.Nabidka
                2 -> Screen.Moje_videa
                else -> null
            }
        }

    }

    /**
     * Parameter names for playback events. Video.time is shared by the player sheet events and
     * videoFinished(), so both report a position under the same key.
     */
    private object Video {
        const val vpId = "vpId"
        const val quality = "quality"
        const val time = "time"
        const val sectionname = "sectionname"
        const val duration = "duration"
        const val videoid = "videoid"
        const val videoname = "videoname"
        const val live = "live"
        const val part = "part"
        const val service = "service"
        const val pip = "pip"
        const val platform = "platform"
        const val playertech = "playertech"
        const val fullscreen = "fullscreen"
        const val replay = "replay"
        const val playerVersion = "playerVersion"
    }

    /**
     * Public playlist identifiers. OFFLINE is the string "download", which is the same text as
     * ClickType.DOWNLOAD.
     */
    object Playlist {
        const val SUBSCRIBED = "subscribed"
        const val WATCH_LATER = "watch_later"
        const val OFFLINE = "download"
        const val HISTORY = "history"
    }

    internal object Action {

        @StringDef(
            STARTUP, PLAYER_MAXIMALISATION, PLAYER_MINIMALISATION,
            CLICK, VIDEO_CLICK, PART, SEARCH, SUBSCRIBE, FINISHED, PLAYLIST_SHOW,
            PLAY, IN_APP_REVIEW
        )
        annotation class Name

        const val STARTUP = "startup"
        const val PLAYER_MAXIMALISATION = "player_maximalisation"
        const val PLAYER_MINIMALISATION = "player_minimalisation"
        const val CLICK = "click"
        const val VIDEO_CLICK = "video_click"
        const val PART = "part"
        const val PLAY = "play"
        const val SEARCH = "search"
        const val PLAYLIST_SHOW = "playlist_show"
        const val SUBSCRIBE = "subscribe"
        const val FINISHED = "finished"
        const val IN_APP_REVIEW = "in_app_review"

        private const val SETTINGS_START = "settings_start"
        private const val SETTINGS_CHANGE = "settings_change"
        /**
         * Chooses the action name for settingsHit(): true gives settings_start and false gives
         * settings_change.
         */
        val settings: (Boolean) -> String = {
            if (it) SETTINGS_START else SETTINGS_CHANGE
        }
    }

    private object ClickType {

        /**
         * Limits interactionButtons() to the share, download and watch-later click types.
         */
        @StringDef(
            SHARE, DOWNLOAD, WATCH_LATER
        )
        annotation class Interaction

        /**
         * Limits description() to the open and close description click types.
         */
        @StringDef(
            OPEN_DESCRIPTION, CLOSE_DESCRIPTION
        )
        annotation class Description

        const val MENU = "menu"
        const val PLAYLIST = "playlist"
        const val SHARE = "share"
        const val DOWNLOAD = "download"
        const val WATCH_LATER = "watch_later"
        const val OPEN_DESCRIPTION = "openDescription"
        const val CLOSE_DESCRIPTION = "closeDescription"
    }

    /**
     * Written only by UserObserver and read by dopo. It stays null until the observer first gets a
     * non-null user.
     */
    private var user: UserModel? = null

    /**
     * Observes the current user, for example from LiveData through the userObserver property. A
     * non-null user pushes its rus, converted to Long, into both SznStats and PlayerView and
     * stores the user. A null clears all three, so later events carry no user id and dopo reads
     * null.
     */
    class UserObserver(val statUtil: StatUtil) : Observer<UserModel> {
        override fun onChanged(t: UserModel?) {
            if (t != null) {
                SznStats.rusId = t.rus.toLong()
                PlayerView.rusId = t.rus.toLong()
                statUtil.user = t
            } else {
                SznStats.rusId = null
                PlayerView.rusId = null
                statUtil.user = null
            }
        }
    }

    /**
     * Consent dialog event names and their parameter keys. These names are passed to event() as
     * the action, so these events also get u_agrm and huaweiStoreBuild.
     */
    private object CmpStats {
        const val KEY_CMP_DIALOG_SHOW = "dialog_cmp_show"
        const val KEY_CMP_DIALOG_CLICK = "dialog_cmp_click"
        const val KEY_CMP_DIALOG_HIDE = "dialog_cmp_hide"
        const val KEY_CMP_DIALOG_ERROR = "dialog_cmp_error"
        const val KEY_CMP_DIALOG_BLOCKED = "dialog_cmp_blocked"

        const val PARAM_CMP_DIALOG_CLICK_URL = "url"
        const val PARAM_CMP_DIALOG_HIDE_AGREED = "consent_agreed"
        const val PARAM_CMP_DIALOG_ERROR_MESSAGE = "error_message"
    }

    companion object {

        const val APP_NAME = "stream"

        private const val GEMIUS_ID = "YOUR_GEMIUS_ID"

        /**
         * Registers the production WA client, a Gemius client and the shared Firebase client with
         * SznStats, then returns the shared instance. Every call builds new WA and Gemius clients
         * but reuses the same firebaseClient, and it returns the same INSTANCE each time.
         */
        fun init(context: Context): StatUtil {

            SznStats.withClients(
                context,
                SznStatsConfig(true),
                WAStatsClient(
                    context,
                    WAConfig(APP_NAME, Host.Prod(), debug = false)
                ),
                GemiusStatsClient(
                    context, GEMIUS_ID, APP_NAME
                ),
                firebaseClient
            )

            return INSTANCE
        }

        val INSTANCE = StatUtil()
        /**
         * One Firebase client serves two roles: it is registered with SznStats in init, and hit()
         * calls it directly for the dash-to-underscore copies.
         */
        val firebaseClient = FirebaseStatsClient()

        /**
         * The observer is created on first access to userObserver and is always bound to INSTANCE.
         * Every later access returns that same observer.
         */
        private val userObserverLazy = lazy {
            UserObserver(INSTANCE)
        }

        val userObserver
            get() = userObserverLazy.value

        private const val FLURRY_ID = "YOUR_FLURRY_API_KEY"


        /**
         * Turns the stored quality index into a QualityType string: 0 gives P480, 1 gives P720 and
         * 2 gives P1080. Any other index, such as 3 or -1, falls through to OTHER.
         */
        private val quality: (Int) -> String = { quality ->
            when (quality) {
                0 -> QualityType.P480.pString
                1 -> QualityType.P720.pString
                2 -> QualityType.P1080.pString
                else -> QualityType.OTHER.pString
            }
        }

        /**
         * A new JSONObject is built on every read, so each event gets the recommending value
         * current at the moment it is created. With no user the value is null, and org.json's
         * put(name, null) removes the key, which leaves an empty object.
         */
        private val dopo
            get() = JSONObject().apply {
                put("dopo", INSTANCE.user?.recommending)
            }

        /**
         * forceSend defaults to false. It is forwarded unchanged to SznStats and to the Firebase
         * copy.
         */
        private fun hit(event: SznBaseEvent, forceSend: Boolean = false) {
            SznStats.logEvent(event, forceSend)
            // Actions containing '-' are logged to Firebase once more with '-' replaced by '_'
            if ((event as? ActionEvent)?.action?.contains("-") == true) {
                // The copy is a new ActionEvent built from the action name alone, so none of the
                // original event's parameters go with it. For example, the action
                // "mainscreen-click-premium" is also sent to Firebase as
                // "mainscreen_click_premium".
                firebaseClient.logEvent(
                    ActionEvent(
                        (event as ActionEvent).action!!.replace("-", "_")
                    ), forceSend
                )
            }
        }

        /**
         * Base for all companion event functions. It turns on typed JSON output and attaches
         * u_agrm from dopo. huaweiStoreBuild is always false here.
         */
        private fun event(@Action.Name action: String) = SznEvent.createEvent(action).apply {
            typedJsonOutput = true
            addParam("u_agrm", dopo)
            addParam("huaweiStoreBuild", false)
        }

        /**
         * Unlike event(), this adds no u_agrm or huaweiStoreBuild. PurchaseAnalyticsHandler uses
         * it so that purchase events carry only their own parameters.
         */
        private fun premiumEvent(@Action.Name action: String) = SznEvent.createEvent(action).apply {
            typedJsonOutput = true
        }

        /**
         * Shared body of the three interaction functions: a click event carrying the click type
         * and the episode's dotId.
         */
        private fun interactionButtons(
            @ClickType.Interaction type: String,
            model: EpisodeModel
        ) = event(Action.CLICK).apply {
            addParam(Key.clickType, type)
            addParam(Key.videoId, model.id.dotId)
        }

        fun interactionDownload(model: EpisodeModel) {
            hit(interactionButtons(ClickType.DOWNLOAD, model))
        }

        fun interactionWatchLater(model: EpisodeModel) {
            hit(interactionButtons(ClickType.WATCH_LATER, model))
        }

        fun interactionShare(model: EpisodeModel) {
            hit(interactionButtons(ClickType.SHARE, model))
        }

        /**
         * Both sheet events carry the video id and the playback position, under Video.time,
         * exactly as the caller passes it.
         */
        private fun playerSheet(
            @Action.Name action: String,
            model: EpisodeModel,
            second: Long
        ) =
            event(action).apply {
                addParam(Key.videoId, model.id.dotId)
                addParam(Video.time, second)
            }

        fun expandPlayerSheet(model: EpisodeModel, seconds: Long) {
            hit(playerSheet(Action.PLAYER_MAXIMALISATION, model, seconds))
        }

        /**
         * The reason parameter comes from calling solve on the user flag, with user_made and
         * app_made as the two candidates. It is added on top of the fields that playerSheet()
         * sets.
         */
        fun collapsePlayerSheet(model: EpisodeModel, seconds: Long, user: Boolean) {
            val power = playerSheet(Action.PLAYER_MINIMALISATION, model, seconds)
            power.addParam(Key.reason, user.solve(Value.user_made, Value.app_made))
            hit(power)
        }

        /**
         * Reports the download settings either when the screen opens (start is true) or when a
         * setting changes. Only the quality index is converted, through quality(); every other
         * value is sent as passed.
         */
        fun settingsHit(
            count: Int,
            qualityIndex: Int,
            minSpace: Long,
            wifiOnly: Boolean,
            deleteAfterWatch: Boolean,
            isAuth: Boolean,
            actualDownloaded: Long,
            start: Boolean
        ) {
            val power = event(Action.settings(start))
            power.addParam(Key.offline_videos, count)
            power.addParam(Key.video_quality, quality(qualityIndex))
            power.addParam(Key.minimal_space, minSpace)
            power.addParam(Key.wifi_download_only, wifiOnly)
            power.addParam(Key.delete_after_watching, deleteAfterWatch)
            power.addParam(Key.logged, isAuth)
            power.addParam(Key.actual_downloaded_size, actualDownloaded)
            hit(power)

        }

        /**
         * Sent on app start with the login state under the userLogged key.
         */
        fun hitStartup(userLogged: Boolean) {
            val event = event(Action.STARTUP)
            event.addParam(Value.userLogged, userLogged)
            hit(event)
        }

        fun hitPlaylistShow(playlistName: String?) {
            val event = event(Action.PLAYLIST_SHOW)
            event.addParam(Value.playlistName, playlistName)
            hit(event)
        }

        fun hitSearch(query: String?) {
            val event = event(Action.SEARCH)
            event.addParam(Value.query, query)
            hit(event)
        }

        fun hitSubscribe(id: String?) {
            val event = event(Action.SUBSCRIBE)
            event.addParam(Value.videoId, id)
            hit(event)
        }

        /**
         * The type argument is sent under the clickContext key, not under clickType.
         */
        fun hitVideoClick(id: String?, type: String?) {
            val event = event(Action.VIDEO_CLICK)
            event.addParam(Value.videoId, id)
            event.addParam(Value.context, type)
            hit(event)
        }

        fun hitAppReview(success: Boolean) {
            val event = event(Action.IN_APP_REVIEW)
            event.addParam(Value.success, success)
            hit(event)
        }

        /**
         * Uses the lowercase key "videoid" from Video, not the "videoId" used by the other video
         * events.
         */
        fun videoFinished(id: String, videoTime: Long) {
            val event = event(Action.FINISHED)
            event.addParam(Video.videoid, id)
            event.addParam(Video.time, videoTime)
            hit(event)
        }


        /**
         * The path is built as main_timeline/top_navigation/position. Position 2, for example,
         * gives "main_timeline/top_navigation/2".
         */
        fun ballClick(item: OriginModel, position: Int) {
            val event = event(Action.CLICK)
            event.addParam(Key.clickType, Value.ball)
            event.addParam(
                Key.path, String.format(
                    "%s/%s/%d",
                    Screen.main_timeline, Value.top_navigation, position
                )
            )
            event.addParam(Key.listType, item.category)
            event.addParam(Key.text, item.name)
            hit(event)
        }

        /**
         * An episode takes priority: if the promo has one, the tag is ignored. Without an episode,
         * the tag supplies its name (or originName when name is null) and its category as the
         * clickType. With neither, only the path is sent.
         */
        fun promoCarousel(model: PromoModel) {

            val event = event(Action.CLICK)
            event.addParam(
                Key.path,
                String.format("%s/%s", Screen.main_timeline, Value.top_carousel)
            )

            model.episode?.let { episode ->
                event.addParam(Key.videoName, episode.name)
                event.addParam(Key.videoId, episode.id.dotId)
                event.addParam(Key.clickType, Value.video)
            } ?: model.tag?.let { tag ->
                event.addParam(Key.text, tag.name ?: tag.originName)
                event.addParam(Key.clickType, tag.category)
            }

            hit(event)
        }

        /**
         * The playlist name falls back to originName and then to an empty string, so the parameter
         * is never null.
         */
        private fun playlistClick(model: PlaylistModel) = event(Action.CLICK).apply {
            addParam(Key.clickType, ClickType.PLAYLIST)
            addParam(Key.playlistName, model.name ?: model.originName ?: "")
        }

        /**
         * The path segment uses the same fallback as playlistClick(). A playlist named News at
         * index 3 gives "main_timeline/News/3"; with both names null it gives "main_timeline//3".
         */
        fun timelinePlaylistClick(model: PlaylistModel, idx: Int) {
            val event = playlistClick(model)
            event.addParam(
                Key.path,
                String.format(
                    "%s/%s/%d",
                    Screen.main_timeline,
                    model.name ?: model.originName ?: "",
                    idx
                )
            )
            hit(event)
        }

        /**
         * Same as timelinePlaylistClick() except that the path starts with channel, for example
         * "channel/News/0".
         */
        fun channelPlaylistClick(model: PlaylistModel, idx: Int) {
            val event = playlistClick(model)
            event.addParam(
                Key.path,
                String.format(
                    "%s/%s/%d", Screen.channel,
                    model.name ?: model.originName ?: "",
                    idx
                )
            )
            hit(event)
        }

        /**
         * Shared by openDescription() and closeDescription(). Only the click type string differs
         * between them.
         */
        private fun description(@ClickType.Description action: String, id: IdModel) {

            val event = event(Action.CLICK)
            event.addParam(Key.videoId, id.dotId)
            event.addParam(Key.clickType, action)

            hit(event)
        }

        fun openDescription(id: IdModel) {
            description(ClickType.OPEN_DESCRIPTION, id)
        }

        fun closeDescription(id: IdModel) {
            description(ClickType.CLOSE_DESCRIPTION, id)
        }

        /**
         * Uses playlist.name with no fallback in both the path and playlistName. Index 5 of a
         * playlist named Top gives the path "show/Top/5".
         */
        fun playlistVideoClick(episode: EpisodeModel, playlist: IBEPlaylistClick, idx: Int) {
            val event = event(Action.CLICK)
            event.addParam(Key.clickType, Value.video)
            event.addParam(
                Key.path,
                String.format(
                    "%s/%s/%d", Screen.show,
                    playlist.name,
                    idx
                )
            )
            event.addParam(Key.playlistName, playlist.name)
            event.addParam(Key.videoName, episode.name)
            event.addParam(Key.videoId, episode.id.dotId)
            hit(event)
        }

        /**
         * The literal key "menu" holds the screen name from Value.bottomMenu, which is null for
         * indexes outside 0 to 2. The clickType is the string "menu".
         */
        fun bottomMenu(idx: Int) {
            val event = event(Action.CLICK)
            event.addParam("menu", Value.bottomMenu(idx))
            event.addParam(Key.clickType, ClickType.MENU)
            hit(event)
        }

        /**
         * Common fields for the context-click family. secitonName is the origin's name, or null
         * when the episode has no origin.
         */
        private fun contextClick(model: EpisodeModel) =
            event(Action.CLICK).apply {
                addParam(Key.videoId, model.id.dotId)
                addParam(Key.videoName, model.name)
                addParam(Key.secitonName, model.origin?.name)
            }

        /**
         * clickType and the path's first segment are both the screen name. Index 4 gives the path
         * "main_timeline/4".
         */
        fun timelineContextClick(model: EpisodeModel, idx: Int) {
            val event = contextClick(model)
            val screen = Screen.main_timeline
            event.addParam(Key.clickType, screen)
            event.addParam(Key.path, String.format("%s/%d", screen, idx))
            hit(event)
        }

        /**
         * Index 1 gives clickType "channel" and path "channel/1".
         */
        fun channelContextClick(model: EpisodeModel, idx: Int) {
            val event = contextClick(model)
            val screen = Screen.channel
            event.addParam(Key.clickType, screen)
            event.addParam(Key.path, String.format("%s/%d", screen, idx))
            hit(event)
        }

        /**
         * The tab string goes between the screen and the index. Tab "videos" at index 2 gives
         * "show/videos/2".
         */
        fun showContextClick(model: EpisodeModel, tab: String, idx: Int) {
            val event = contextClick(model)
            val screen = Screen.show
            event.addParam(Key.clickType, screen)
            event.addParam(Key.path, String.format("%s/%s/%d", screen, tab, idx))
            hit(event)
        }

        /**
         * The path is Moje_videa/playlist/idx. Playlist "history" at index 0 gives
         * "Moje_videa/history/0".
         */
        fun playlistContextClick(model: EpisodeModel, playlist: String, idx: Int) {
            val event = contextClick(model)
            val screen = Screen.Moje_videa
            event.addParam(Key.clickType, screen)
            event.addParam(Key.path, String.format("%s/%s/%d", screen, playlist, idx))
            hit(event)
        }

        /**
         * Index 7 gives clickType "detail" and path "detail/7".
         */
        fun recommendedContextClick(model: EpisodeModel, idx: Int) {
            val event = contextClick(model)
            val screen = Screen.detail
            event.addParam(Key.clickType, screen)
            event.addParam(Key.path, String.format("%s/%d", screen, idx))
            hit(event)
        }


        /**
         * The middle segment is always "all", so index 3 gives "subscribed/all/3".
         */
        fun subscribedAllContextClick(model: EpisodeModel, idx: Int) {
            val event = contextClick(model)
            val screen = Screen.subscribed
            event.addParam(Key.clickType, screen)
            event.addParam(Key.path, String.format("%s/%s/%d", screen, Value.all, idx))
            hit(event)
        }

        /**
         * The consent dialog events go through event(), so they also carry u_agrm, which is an
         * empty object while no user is known.
         */
        fun cmpDialogShow() {
            hit(event(CmpStats.KEY_CMP_DIALOG_SHOW))
        }

        /**
         * consent_agreed records whether the dialog closed with consent given.
         */
        fun cmpDialogHide(consentAgreed: Boolean) {
            val event = event(CmpStats.KEY_CMP_DIALOG_HIDE)
            event.addParam(CmpStats.PARAM_CMP_DIALOG_HIDE_AGREED, consentAgreed)
            hit(event)
        }


        /**
         * The error text is sent as passed under error_message.
         */
        fun cmpConsentError(message: String) {
            val event = event(CmpStats.KEY_CMP_DIALOG_ERROR)
            event.addParam(CmpStats.PARAM_CMP_DIALOG_ERROR_MESSAGE, message)
            hit(event)

        }

        fun cmpDialogBlocked() {
            hit(event(CmpStats.KEY_CMP_DIALOG_BLOCKED))
        }

    }

    /**
     * Turns each purchase-flow callback into a premiumEvent named by the action the caller passes.
     * Depending on the callback, a source or logged parameter is added. Because every path ends in
     * hit(), action names containing a dash also produce an underscore copy in Firebase.
     */
    class PurchaseAnalyticsHandler() : IPurchaseAnalytics {

        companion object {
            private const val PREMIUM_PARAM_LOGGED = "logged"
            private const val PREMIUM_PARAM_SOURCE = "source"
            private const val PREMIUM_PARAM_RUS_PREM = "rus_premium"
            /**
             * Kept in the companion, so it is shared by every handler instance for the life of the
             * process.
             */
            private var startupHit = false
        }

        /**
         * Only the first call, from any handler instance, sends the startup event with
         * rus_premium. The flag is set before sending, so later calls do nothing even if isPremium
         * has changed.
         */
        fun maybeHitStartup(isPremium: Boolean) {
            if (!startupHit) {
                startupHit = true
                premiumEvent(StatUtil.Action.STARTUP)
                    .apply { addParam(PREMIUM_PARAM_RUS_PREM, isPremium) }
                    .also { hit(it) }
            }
        }

        /**
         * Not part of IPurchaseAnalytics. It sends the given action with no parameters; for an
         * action such as Key.MAIN_PREMIUM_CLICK, hit() also sends the underscore copy.
         */
        fun onPremiumShowRequest(action: String) {
            hit(premiumEvent(action))
        }

        /**
         * source records where the landing page was opened from.
         */
        override fun onPremiumLandingPageShow(action: String, source: String) {
            hit(
                premiumEvent(action)
                    .apply { addParam(PREMIUM_PARAM_SOURCE, source) }
            )
        }

        override fun onPremiumLandingPageClose(action: String) {
            hit(premiumEvent(action))
        }

        /**
         * Login and registration starts carry the same source parameter as the landing page event.
         */
        override fun onLoginStart(action: String, source: String) {
            hit(
                premiumEvent(action)
                    .apply { addParam(PREMIUM_PARAM_SOURCE, source) }
            )
        }

        override fun onPremiumBuyButtonClick(action: String) {
            hit(premiumEvent(action))
        }

        /**
         * logged records whether the user was signed in when the purchase succeeded.
         */
        override fun onPremiumPurchaseSuccess(action: String, logged: Boolean) {
            hit(
                premiumEvent(action)
                    .apply { addParam(PREMIUM_PARAM_LOGGED, logged) }
            )
        }

        override fun onRegisterStart(action: String, source: String) {
            hit(
                premiumEvent(action)
                    .apply { addParam(PREMIUM_PARAM_SOURCE, source) }
            )
        }

        override fun onPremiumPaymentPairedSuccess(action: String) {
            hit(premiumEvent(action))
        }

        override fun onPremiumCollisionDialogShow(action: String) {
            hit(premiumEvent(action))
        }

    }
}
