/*
 * Routes incoming intents to screens of MainActivity. Shortcut actions are handled first, then the
 * first deep link path segment picks a handler for the remaining segments. Handlers either post a
 * delayed call on the activity or set up the shared lazy tag lookup, whose result goes to
 * onTagByUrlName and is opened through clickRouter. The activity is held only weakly, so each step
 * rechecks it. lastRequestedSeasonId is shared between the show route and onTagByUrlName, and it
 * is reset for each link that has a path.
 */
package com.stream.cz.app.view.manager

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.stream.cz.app.R
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.be.OriginModel
import com.stream.cz.app.model.res.ResImgStringModel
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.api.TagByUrlNameCall
import com.stream.cz.app.viewmodel.api.TagEpisodesCall
import cz.obrirel.kommons.kexts.valueByApiSafe
import cz.dortavo.cz.app.type.Category
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.roundToInt

/**
 * Zpracovava deep linky a intenty ze shortcutu:
 * - akce ze shortcutu (odebirane, stazene, live),
 * - parsovani deep linku na androidu.
 */
class DeepLinkManager(act: MainActivity) {

  /**
   * DELAY uses integer arithmetic: 1000 / 3 = 333, times 2 gives 666 ms. Every postDelayed call in
   * this class uses it.
   */
  companion object {

    /** Prefix akci intentu ze shortcutu. */
    const val prefix = "android.intent.action."

    /** Zpozdeni pred provedenim akci z deep linku nebo shortcutu. */
    private val DELAY = (1000 / 3 * 2).toLong()

    /** Kody pro identifikaci akci (bez prefixu). */
    const val LIVE_ACTION_KEY = "live"
    /**
     * The action keys are compared with the prefix added, so the intent action must be, for
     * example, "android.intent.action.downloaded".
     */
    const val DOWLOADED_ACTION_KEY = "downloaded"
    const val SUBSCRIBED_ACTION_KEY = "subscribed"

    /** Konstantni id pro link na jednotlive rozhrani. */
    const val ROUTE_TV = "tv"
    const val ROUTE_KODO_NEWS = "news"                        /** Otviraci se stata KODO zpravy. */
    const val ROUTE_SERVICE = "sluzba"
    const val ROUTE_PLAYLIST = "playlist"
    const val ROUTE_CHANNEL = "kanal"
    const val ROUTE_SHOW = "porad"
    const val ROUTE_VIDEO = ""

  } /* K. */

  /** Referece na hlavni activitu. */
  private val actRef: WeakReference<MainActivity> = WeakReference(act)

  /** Id sezony z posledniho deep linku na porad. */
  var lastRequestedSeasonId: String? = null

  /** Wrapper pro dotaz na tag podle url name nebo id; null pokud neni dostupna aplikace. */
  private val showByUrlNameCW: CallWrapper<OriginModel, TagByUrlNameCall>? by lazy {
    // The lazy value is computed once, on first use. If the activity or its application is gone at
    // that moment, the wrapper stays null and every later lookup through it is skipped.
    actRef.get()?.application?.let { app ->
      CallWrapper<OriginModel, TagByUrlNameCall>(
        TagByUrlNameCall(app),
        ::onTagByUrlName
      )
    }
  }

  fun maybeHandleDeepLink(i: Intent?) {

    // Shortcut handling runs for every intent, including intents that also carry a deep link path.
    maybeHandleShortcutIntent(i)

    val path = i?.data?.pathSegments
    // This is true when the intent, its data or its path is null, or when the path has no
    // segments.
    if (path?.isEmpty() != false) {
      return
    }

    // The season id is cleared so that a season from an earlier show link is not passed to
    // onTagByUrlName.
    lastRequestedSeasonId = null

    goToTimeline()

    // Any first segment not listed here goes to handleVideoLink without that segment. For example,
    // ["x", "name-42"] becomes ["name-42"] and opens episode "42".
    when (path.first()) {
      ROUTE_SERVICE    -> handleServiceDetail(path.drop(1))
      ROUTE_TV         -> handleTv(i?.data)
      ROUTE_KODO_NEWS  -> handleKodoNews()
      ROUTE_CHANNEL    -> handleChannelDetail(path.drop(1))
      ROUTE_SHOW       -> {
        if (path.size > 2) {
          // Example: ["porad", "some-show", "season-12"] sets the season id to "12", and
          // handleShowDetail then looks up "some-show".
          lastRequestedSeasonId = path.last().substringAfterLast("-")
        }

        handleShowDetail(path.drop(1))
      }
      ROUTE_PLAYLIST   -> handlePlaylistDetail(path.drop(1))
      else -> handleVideoLink(path.drop(1))
    } /* W. */

  } /* F. */

  /**
   * Zpracuje Intent ze shortcutu.
   * V rezimu obraz v obraze se nic nedeje.
   */
  fun maybeHandleShortcutIntent(i: Intent?) {
    // If the activity reports picture-in-picture mode, nothing in this block runs, including the
    // player dimension reset.
    actRef.get()?.also { act ->

      if (valueByApiSafe(
          Build.VERSION_CODES.N,
          { act.isInPictureInPictureMode },
          { false }) == true
      ) {
        return@also
      } /* If. */

      // Handler() binds to the calling thread's looper, so this must be called on a thread that
      // has one, such as the main thread.
      Handler().postDelayed({
                              act.playerManager.initPlayerDimens(act)
                            }, DELAY)

      when (i?.action) {
        "$prefix$SUBSCRIBED_ACTION_KEY" -> {
          Handler().postDelayed({
                                  // The personal tab is clicked first, then the playlist opens
                                  // inside the same delayed runnable.
                                  act.findViewById<BottomNavigationView>(R.id.main_navigation)
                                    .findViewById<View>(R.id.main_menu_personal)?.performClick()
                                  act.clickRouter.playlistClick(
                                    ResImgStringModel(
                                      R.drawable.ic_subscribed_personal,
                                      R.string.subscribed_personal
                                                     )
                                                               )
                                }, DELAY) /* P. */
        } /* C. */

        "$prefix$DOWLOADED_ACTION_KEY"  -> {
          Handler().postDelayed({
                                  act.findViewById<BottomNavigationView>(R.id.main_navigation)
                                    .findViewById<View>(R.id.main_menu_personal)?.performClick()
                                  act.clickRouter.playlistClick(
                                    ResImgStringModel(
                                      R.drawable.ic_downloaded_personal,
                                      R.string.downloaded_personal
                                                     )
                                                               )
                                }, DELAY) /* P. */
        } /* C. */

        "$prefix$LIVE_ACTION_KEY"       -> handleTv(null)
      } /* W. */
    } /* N. */
  } /* F. */

  private fun goToTimeline() {
    actRef.get()?.also { act ->
      val vm = act.vm

      // The tab is switched to the timeline through the view model's navigationData. The menu item
      // is checked in a view post, so it runs after messages already queued for the navigation
      // view.
      if (!act.findViewById<BottomNavigationView>(R.id.main_navigation).isSelected) {
        vm.navigationData.value = 0
        act.findViewById<BottomNavigationView>(R.id.main_navigation).post {
          act.findViewById<BottomNavigationView>(R.id.main_navigation).menu
            .findItem(R.id.main_menu_timeline).isChecked = true
        }
      } /* I. */

    } /* N. */
  } /* F. */

  private fun handleKodoNews() {
    actRef.get()?.also { act ->
      val app = act.application ?: return

      // This uses its own wrapper, not showByUrlNameCW, so its callback can do more after
      // onTagByUrlName.
      CallWrapper<OriginModel, TagByUrlNameCall>(
        TagByUrlNameCall(app),
        fun(it : OriginModel?) {
          onTagByUrlName(it)

          it?.id?.also {
            // A call for the episodes of the found tag's id. Its callback opens the first episode
            // in the list, if the list has one.
            CallWrapper<MessageModel<EpisodeModels>, TagEpisodesCall>(TagEpisodesCall(app).also { call -> call.insertTag(it, true) })
            { it?.content?.list?.firstOrNull()?.also {
              // Looper.myLooper()!! throws if the callback runs on a thread without a looper.
              Handler(Looper.myLooper()!!).postDelayed({ actRef.get()?.onDetailClick(it) }, DELAY)
                                   }
            }
          }

        }
                    ).also {
        it.call.id = null
        it.call.urlName = "zpravy-televize-seznam"
        it.call.category = Category.SHOW
        it.fetch()
      }
    }
  }

  private fun handleTv(url: Uri?) {
    // A link with no query string, or the live shortcut (which passes null), opens live TV without
    // a channel or day.
    if (url?.query == null) {
      actRef.get() ?: return
      Handler().postDelayed({ actRef.get()?.startTvLive() }, DELAY)
    } else {
      handleTvQuery(url)
    }
  }

  /**
   * Turns the tf timestamp into a day offset from today. Both calendars are cut to local midnight,
   * and the difference is rounded to whole days.
   */
  private fun handleTvQuery(url: Uri) {
    val dataTvChannelType = url.getQueryParameter("dotId") /* Urcuje channelType. */
    // tf is in seconds since the epoch; a missing or non-numeric value is taken as 0.
    val dateTimeInSeconds = url.getQueryParameter("tf")?.toLongOrNull() ?: 0L /* Urcuje timeFrom. */

    // Example: tf 60 s makes timeInJson 60_000 ms.
    val timeInJson = dateTimeInSeconds * 1000
    val dataFrom = Calendar.getInstance()
    val currentTime = Calendar.getInstance()

    dataFrom.time = Date(timeInJson)
    dataFrom[Calendar.HOUR_OF_DAY] = 0
    dataFrom[Calendar.MINUTE] = 0
    dataFrom[Calendar.SECOND] = 0
    dataFrom[Calendar.MILLISECOND] = 0
    currentTime[Calendar.HOUR_OF_DAY] = 0
    currentTime[Calendar.MINUTE] = 0
    currentTime[Calendar.SECOND] = 0
    currentTime[Calendar.MILLISECOND] = 0

    /** Rozdil mezi dny v milisekundach. */
    val offDay = currentTime.timeInMillis - dataFrom.timeInMillis
    /** Delka jednoho dne v milisekundach. */
    val mil: Long = TimeUnit.MILLISECONDS.convert(1L, TimeUnit.DAYS)
    /** Vysledna pozice ktera se vypocitala. */
    val position = (offDay * 1.0f / mil).roundToInt()

    actRef.get() ?: return

    // The runnable reads the weak reference again, because the activity may be gone after the
    // delay.
    Handler().postDelayed({ actRef.get()?.startTvLive(dataTvChannelType, position) }, DELAY)
  }

  private fun handleServiceDetail(paths: List<String>) {
    actRef.get() ?: return

    showByUrlNameCW?.also {
      // Nothing is fetched when no segment follows the route.
      it.call.urlName = paths.lastOrNull() ?: return
      it.call.id = null
      // The category is stored on the shared call, so later fetches through this wrapper start
      // from it.
      it.call.category = Category.SERVICE
      it.fetch()
    } /* N. */

  } /*F. */

  private fun handlePlaylistDetail(paths: List<String>) {
    // The id is the text after the last "-" in the last segment. For example, "my-list-77" gives
    // "77", and a segment with no dash is used whole.
    val id = paths.lastOrNull()?.substringAfterLast("-") ?: return

    // The category is not set here, so it keeps whatever value the shared call last held.
    showByUrlNameCW?.also {
      it.call.id = id
      it.call.urlName = null

      it.fetch()
    } /* N. */

  } /* F. */

  private fun handleChannelDetail(paths: List<String>) {
    actRef.get() ?: return

    showByUrlNameCW?.also {
      it.call.urlName = paths.lastOrNull() ?: return
      it.call.id = null
      it.call.category = Category.CHANNEL
      it.fetch()
    } /* N. */

  } /*F. */

  private fun handleShowDetail(paths: List<String>) {
    actRef.get() ?: return

    /* S id sezony je url name poradu predposledni segment. */
    val urlName = if (lastRequestedSeasonId == null) paths.lastOrNull() else paths.dropLast(1).lastOrNull()
    urlName ?: return

    showByUrlNameCW?.also {
      it.call.urlName = urlName
      it.call.id = null
      it.call.category = Category.SHOW
      it.fetch()
    } /* N. */

  } /* F. */

  private fun onTagByUrlName(m: OriginModel?) {
    actRef.get()?.also { act ->

      m ?: return@also

      // An expanded bottom sheet is collapsed before the tag is opened.
      if (act.manager.state == BottomSheetBehavior.STATE_EXPANDED) {
        act.manager.collapse()
      } /* N. */

      // openOnId carries the season from a show link. It is null for the other routes, because
      // maybeHandleDeepLink clears it.
      act.clickRouter.click(
        m.copy(openOnId = lastRequestedSeasonId)
           )
    } /* N. */

  } /* F. */

  private fun handleVideoLink(paths: List<String>) {
    val act = actRef.get() ?: return
    if (paths.isEmpty()) {
      return
    }

    // The episode id is the text after the last "-" in the last segment. For example,
    // "some-video-99" gives "99".
    paths.lastOrNull()?.substringAfterLast("-")?.also {
      // Only the id is filled from the link. The runnable keeps act itself instead of rereading
      // the weak reference.
      EpisodeModel(
        IdModel(it, null), null, null, null, null, null, false, null, null, null, "", null, -1, 0.0, 1, 0
                  ).also() { model ->
        Handler(Looper.myLooper()!!).postDelayed({ act.onDetailClick(model) }, DELAY)
      }
    } /* N. */

  } /* F. */

} /* C. */
