/*
 * Turns clicks on backend items, playlist menu entries, settings and TV-pairing screens into
 * fragment transactions in the main activity. Every screen goes through performTransaction. That
 * method picks one of three fragment managers and containers from active, the tab index that the
 * init block keeps in sync with the activity's navigation data. Each transaction replaces the
 * container's content and is pushed on that manager's back stack under the given tag, so back
 * navigation stays within the current tab.
 */
package com.stream.cz.app.view.manager

import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.View

import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer

import com.stream.cz.app.R
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.IBEClick
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.model.res.ResImgStringModel
import com.stream.cz.app.utils.StatUtil
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.view.fragment.BasePlaylistFragment
import com.stream.cz.app.view.fragment.CameraPairTVFragment
import com.stream.cz.app.view.fragment.ChannelDetailFragment
import com.stream.cz.app.view.fragment.GuidePairTVFragment
import com.stream.cz.app.view.fragment.HistoryPersonalPlaylistFragment
import com.stream.cz.app.view.fragment.LoginPairTVFragment
import com.stream.cz.app.view.fragment.OfflinePersonalPlaylistFragment
import com.stream.cz.app.view.fragment.PlaylistDetailFragment
import com.stream.cz.app.view.fragment.PreferenciesFragment
import com.stream.cz.app.view.fragment.ShowDetailFragment
import com.stream.cz.app.view.fragment.SubsPersonalFragment
import com.stream.cz.app.view.fragment.WatchLaterPersonalFragment
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.DynamicEpisodeCall

import cz.dortavo.cz.app.type.Category

/**
 * All managers, containers and the watch-later wrapper are read from the activity once, at
 * construction.
 */
class BEClickManager(ctx: MainActivity) {
    private val timelineManager: FragmentManager
    private val guideManager: FragmentManager
    private val timelineContainer : Int
    private val guideContainer : Int
    private val personalManager: FragmentManager
    private val personalContainer : Int
    private val watchLaterCW: PagingCallWrapper<MessageModel<EpisodeModels>, DynamicEpisodeCall>?

    var active: Int = 0

    init {
        this.timelineManager = ctx.timelineFragmentManager
        this.timelineContainer = ctx.timelineContainer
        this.guideContainer = ctx.guideContainer
        this.guideManager = ctx.guideFragmentManager
        this.personalManager = ctx.personalFragmentManager
        this.personalContainer = ctx.personalContainer
        this.watchLaterCW = ctx.watchLaterCW
        // Observed with the activity as lifecycle owner; until the first emission, active stays 0,
        // which routes to the timeline.
        ctx.vm.navigationData.observe(ctx, Observer { integer ->
            this.active = integer
        })
    }

    /**
     * Dispatches on category: tags open a playlist, services and channels share the channel detail
     * screen, and shows open show detail, with the item id as transaction tag. Any other category
     * does nothing.
     */
    fun click(what: IBEClick, view : View? = null) = when(what.category) {
        // The argument is an IBEClick, so this resolves to the private playlistClick overload
        // below.
        Category.TAG -> playlistClick(what)
        Category.SERVICE -> navigationClick(ChannelDetailFragment.instance(what, active), what.id.toString())
        Category.CHANNEL -> navigationClick(ChannelDetailFragment.instance(what, active), what.id.toString())
        Category.SHOW -> navigationClick(ShowDetailFragment.instance(what, active), what.id.toString())
        else -> {
        }
    }

    /**
     * Maps a menu label to a fragment and its tag; the chosen playlist fragment gets the shared
     * watch-later wrapper, a stats hit and a transaction. Unmatched labels log and yield null, so
     * the also block is skipped.
     */
    fun playlistClick(what: ResImgStringModel)  = when (what.label) {
        R.string.history_personal -> HistoryPersonalPlaylistFragment.instance() to HistoryPersonalPlaylistFragment.javaClass.canonicalName
        R.string.subscribed_personal -> SubsPersonalFragment.instance(2) to SubsPersonalFragment.javaClass.canonicalName
        R.string.watch_later_personal -> WatchLaterPersonalFragment.instance() to WatchLaterPersonalFragment.javaClass.canonicalName
        else -> {
            Log.d(this.javaClass.canonicalName, "miss")
            null
        }
    }?.also { (fragment, tag) ->
        (fragment as BasePlaylistFragment).watchLaterCW = this.watchLaterCW
        StatUtil.hitPlaylistShow(tag)
        performTransaction(fragment, tag)
    }.let {
        // The downloaded entry falls into the else branch above, logging a miss, and is then
        // opened here.
        if (what.label == R.string.downloaded_personal) {
            val tag = OfflinePersonalPlaylistFragment.javaClass.canonicalName

            StatUtil.hitPlaylistShow(tag)
            performTransaction(OfflinePersonalPlaylistFragment.instance(), tag)
        }
    }

    /**
     * A destination fragment supplied by the model wins and is tagged by its class name. Otherwise
     * a playlist detail screen gets the current tab and the model itself, which must then also be
     * Parcelable or the cast throws.
     */
    private fun playlistClick(model: IBEClick) {
        model.destinationFragment.also {
            if (it != null) {
                performTransaction(it, it.javaClass.canonicalName)
            } else {
                performTransaction(
                    PlaylistDetailFragment().apply {
                        arguments = Bundle().apply {
                            putInt("HOME_TAB", active)
                            putParcelable("PLAYLISTDETAIL", model as Parcelable)
                        }
                    }, PlaylistDetailFragment.javaClass.canonicalName
                )
            }
        }
    }

    private fun navigationClick(frag: Fragment, id: String) {
        performTransaction(frag, id)
    }

    fun preferencesClick(){
        performTransaction(PreferenciesFragment.instance(), PreferenciesFragment.javaClass.canonicalName)
    }

    /**
     * An active value of 1 selects the guide stack, 2 the personal stack, and any other value the
     * timeline.
     */
    private fun performTransaction(frag: Fragment, id: String, view : View? = null){
        val manager:FragmentManager
        val container:Int
        when (active) {
            1 -> {
                manager = guideManager
                container = guideContainer
            }
            2 -> {
                manager = personalManager
                container = personalContainer
            }
            else -> {
                manager = timelineManager
                container = timelineContainer
            }
        }

        // A shared element is added only when a view is passed or the fragment already has one; a
        // fragment whose view is not created yet returns null. The transition name falls back to
        // the fragment's simple class name.
        val transaction = manager.beginTransaction()
        (view ?: frag.view)?.also { view ->
            transaction.addSharedElement(
                view,
                ViewCompat.getTransitionName(view) ?: frag.javaClass.simpleName
            )
        }
        // The same id serves as the fragment tag and the back-stack entry name.
        transaction
            .replace(container, frag, id)
            .addToBackStack(id)
            .commit()
    }

    fun openGuidePairTV() = performTransaction(GuidePairTVFragment.newInstance(), GuidePairTVFragment::class.java.canonicalName)

    fun openCameraPairTV(manual: Boolean) = performTransaction(CameraPairTVFragment.newInstance(manual), CameraPairTVFragment::class.java.canonicalName)

    fun openLoginPairTV(link: String) = performTransaction(LoginPairTVFragment.newInstance(link), LoginPairTVFragment::class.java.canonicalName)

}
