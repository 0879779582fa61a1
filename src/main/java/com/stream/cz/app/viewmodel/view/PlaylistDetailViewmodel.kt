/*
 * Extends the download progress viewmodel with an EpisodeAdapter and an observer that turns
 * episode paging messages into shimmer changes and new list items.
 */
package com.stream.cz.app.viewmodel.view

import android.app.Application

import androidx.lifecycle.Observer

import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.MessageModel
import com.stream.cz.app.recycler.adapter.EpisodeAdapter
import com.stream.cz.app.viewmodel.view2.DownloadProgressViewmodel

import java.lang.ref.WeakReference

class PlaylistDetailViewmodel(app: Application) :
    DownloadProgressViewmodel<EpisodeAdapter>(app) {

    class NextVideosObserver(vm: PlaylistDetailViewmodel) :
        Observer<MessageModel<EpisodeModels>> {

        /**
         * Held weakly so the observer does not keep the viewmodel alive; once the reference is
         * cleared, no branch below has any effect.
         */
        private val ctx = WeakReference<PlaylistDetailViewmodel>(vm)

        override fun onChanged(t: MessageModel<EpisodeModels>?) {
            val adapter = ctx.get()?.adapter
            val messageType = t?.type

            // Type 1 shows the shimmer, 2 delivers episodes, 3 and 4 only hide the shimmer
            if (messageType == 1) {
                adapter?.showShimmer()
            } else if (messageType == 2) {
                adapter?.hideShimmer()
                t?.content?.list?.let {
                    adapter?.addAll(it)
                    adapter?.notifyDataSetChanged()
                    // Episodes go into the adapter and also into the viewmodel's own data list; a
                    // missing content or list skips both.
                    ctx.get()?.data?.addAll(it)
                }
            } else if (messageType == 4 || messageType == 3) {
                adapter?.hideShimmer()
            }
        }

    }
}
