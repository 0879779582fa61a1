/*
 * Base viewmodel that builds an episode adapter whose callback is the viewmodel itself and answers
 * its download queries from the shared StorageManager. The lifecycle owner is held weakly and set
 * through withOwner. Observer registration and removal through addObs and delObs only act while
 * that owner is still alive.
 */
package com.stream.cz.app.viewmodel.view2

import android.app.Application
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.recycler.adapter.EpisodeAdapter
import com.stream.cz.app.recycler.adapter.ShimmerAdapter
import com.stream.cz.app.view.manager.StorageManager
import java.lang.ref.WeakReference
import java.util.HashMap
import kotlin.Pair

abstract class DownloadProgressViewmodel<A: ShimmerAdapter>(ctx: Application) : BaseViewmodel2(ctx),
    EpisodeAdapter.IEpisodeAdapter {

    val data: ArrayList<EpisodeModel> = ArrayList()
    /**
     * Built on first access. If withOwner has not run yet, the adapter gets a null owner, which
     * withOwner later replaces.
     */
    val adapter: A by lazy {
        (adapter() ).apply {
            cb = this@DownloadProgressViewmodel
            lifecycleOwner = owner.get()
        }
    }

    val storageManager: StorageManager by lazy { StorageManager.instance(getApplication()) }

    /**
     * Subclasses whose A is not EpisodeAdapter must override this, because the cast is unchecked.
     */
    @Suppress("UNCHECKED_CAST")
    open fun adapter() = EpisodeAdapter() as A

    private var owner: WeakReference<LifecycleOwner> = WeakReference(null)

    open fun withOwner(owner: LifecycleOwner) {
        this.owner = WeakReference(owner)
        adapter.lifecycleOwner = owner
    }

    /**
     * Does nothing until withOwner has supplied an owner that is still alive. The observer is then
     * passed to the storage manager together with that owner.
     */
    override fun addObs(obs: Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>>) {
        this.owner.get()?.let {
            storageManager.downloadObserver(it, obs)
        }
    }

    override fun delObs(obs: Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>>) {
        this.owner.get()?.let {
            storageManager.removeDwnObserver(obs)
        }
    }

    override fun status(episode: EpisodeModel) = storageManager.episodeState(episode)

    override fun deleteAdapterPosition(item: EpisodeModel) {
    }
}
