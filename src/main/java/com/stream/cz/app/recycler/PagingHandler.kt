/*
 * Starts loading the next page when a RecyclerView is scrolled near its end. It reaches the paging
 * call through a weakly held PagingCallWrapper and observes that call's lock LiveData, so no fetch
 * starts while the lock is true. On each scroll state change it compares the first fully visible
 * position with the item count. If more pages exist, it sets the call's state to 1 and calls
 * fetch.
 */
package com.stream.cz.app.recycler

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.stream.cz.app.utils.MagicNumbers
import com.stream.cz.app.viewmodel.PagingCallWrapper
import com.stream.cz.app.viewmodel.api.IPagingCall
import com.stream.cz.app.viewmodel.api.MessageApiCall

import java.lang.ref.WeakReference

class PagingHandler(
        ctx: LifecycleOwner,
        cw: PagingCallWrapper<*, *>?
) : RecyclerView.OnScrollListener(), Observer<Boolean> {

    private val cw = WeakReference(cw)
    /**
     * Mirrors the last observed lock value and stays false until the first update arrives.
     */
    private var lock: Boolean = false

    init {
        (this.cw.get()?.call as MessageApiCall<*, *, *>?)?.lock?.observe(ctx, this)
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)


        var firstVisible = 0
        var total = 0
        when (val layoutManager = recyclerView.layoutManager) {
            is LinearLayoutManager -> {
                firstVisible = layoutManager.findFirstCompletelyVisibleItemPosition()
                total = layoutManager.itemCount
                if (layoutManager is GridLayoutManager) {
                    layoutManager.spanCount
                }
            }
            else -> IllegalArgumentException("Please add new manager!!!")
        }

        val hasNext = (cw.get()?.call as IPagingCall?)?.hasNext == true
        // For example, with 40 items and NEXT_PAGE giving 5, a fetch starts only when the first
        // fully visible position is above 35 and lock is false.
        if (hasNext) {
            // load the next page once the list is scrolled close enough to its end
            if (firstVisible > total - MagicNumbers.NEXT_PAGE(recyclerView.context) && !lock) {
                (cw.get()?.call as IPagingCall?)?.state = 1
                cw.get()?.fetch()
            }
        }
    }

    override fun onChanged(t: Boolean?) {
        // A null value counts as unlocked.
        this.lock = t == true
    }
}
