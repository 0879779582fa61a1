/*
 * Builds the personal screen's fixed menu of four route rows, created in init, and shows or hides
 * the history row according to the user's consent. Assigning userCallWrapper subscribes to its
 * live data. Each emission runs onConsentChanged, which compares AuthUtil.consented with
 * historyPresented and removes or reinserts the history row at index 3. handleView turns each
 * row's layout id into its view holder.
 */
package com.stream.cz.app.recycler.adapter

import android.view.View

import com.stream.cz.app.R
import com.stream.cz.app.model.be.UserModel
import com.stream.cz.app.model.res.ResImgStringModel
import com.stream.cz.app.recycler.holder.BaseViewHolder
import com.stream.cz.app.recycler.holder.NotificationsHeaderViewHolder
import com.stream.cz.app.recycler.holder.RoutePersonalViewHolder
import com.stream.cz.app.recycler.holder.ShimmerViewHolder
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.api.UserCall

class PersonalAdapter: AbstractMultiHolderAdapter() {
    var userCallWrapper: CallWrapper<UserModel, UserCall>? = null
        set(value) {
            field = value
            // Re-evaluate the history row whenever the user data changes
            val owner = lifecycleOwner
            if(owner != null && value != null)
                value.liveData?.observe(owner) {
                    onConsentChanged()
                }
        }
    companion object {
        /**
         * Index of the history row, the fourth row added in init; while historyPresented is true
         * the row must sit at this index.
         */
        private const val HISTORY_POSITION = 3
    }

    init {
        data.add(Box(ResImgStringModel(R.drawable.ic_watch_later, R.string.watch_later_personal), R.layout.route_personal_holder))
        data.add(Box(ResImgStringModel(R.drawable.ic_subscribed_personal, R.string.subscribed_personal), R.layout.route_personal_holder))
        data.add(Box(ResImgStringModel(R.drawable.ic_downloaded_personal, R.string.downloaded_personal), R.layout.route_personal_holder))
        data.add(Box(ResImgStringModel(R.drawable.ic_history_personal, R.string.history_personal), R.layout.route_personal_holder))
    }

    /**
     * Starts true because init already adds the history row.
     */
    var historyPresented = true
    /**
     * Acts only on a change: with consent gone and the row shown it is removed, with consent back
     * and the row hidden it is reinserted, so repeated emissions of the same state do nothing.
     */
    fun onConsentChanged() {
        if(!AuthUtil.consented && historyPresented) {
            data.removeAt(HISTORY_POSITION)
            notifyItemRemoved(HISTORY_POSITION)
            historyPresented = false
        } else if(AuthUtil.consented && !historyPresented) {
            data.add(HISTORY_POSITION, Box(ResImgStringModel(R.drawable.ic_history_personal, R.string.history_personal), R.layout.route_personal_holder))
            notifyItemInserted(HISTORY_POSITION)
            historyPresented = true
        }
    }

    /**
     * An unknown layout id throws IllegalArgumentException.
     */
    override fun handleView(viewType: Int, view: View): BaseViewHolder<Any, *> = when(viewType) {
        R.layout.route_personal_holder -> RoutePersonalViewHolder(view)
        R.layout.notifications_header_view_holder -> NotificationsHeaderViewHolder(view)
        R.layout.shimmer_view_holder -> ShimmerViewHolder(view)
        else -> throw IllegalArgumentException("Wrong argument!!!")
    } as BaseViewHolder<Any, *>
}
