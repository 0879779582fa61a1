/*
 * Keeps downloaded episodes in an OfflineAdapter and a parallel `data` list in step, and sets
 * `frame` to 1 when there are items and to 0 when the list empties. withOwner ties three sources
 * to one owner. DbObserver rebuilds the list from coded database results. InsertObs puts episodes
 * whose download reached state 2 at the top. Each storage emission calls dbProvider.fetch().
 * dbProvider must be set before withOwner, or the database observer is never attached. Deletions
 * are posted to the main looper and remove the item at the same index from both lists.
 */
package com.stream.cz.app.viewmodel.view2

import android.app.Application
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.recycler.adapter.OfflineAdapter
import com.stream.cz.app.recycler.holder.EpisodeSmallViewHolder
import com.stream.cz.app.utils.solve
import com.stream.cz.app.view.fragment.OfflinePersonalPlaylistFragment
import com.stream.cz.app.view.manager.DownloadManager
import com.stream.cz.app.viewmodel.db.EpisodeFragmentViewmodel

import java.lang.ref.WeakReference

class OfflinePersonalViewmodel(ctx: Application) :
    DownloadProgressViewmodel<OfflineAdapter>(ctx),
    EpisodeSmallViewHolder.ISmallEpisodeViewHolder {

    private class DbObserver(ctx: OfflinePersonalViewmodel) : Observer<Pair<Int, List<EpisodeModel>?>> {
        /**
         * Holds the view model through a WeakReference, so once it is collected each update
         * returns early.
         */
        private val ctx = WeakReference(ctx)

        override fun onChanged(t: Pair<Int, List<EpisodeModel>?>?) {
            if (t == null) return
            val vm = ctx.get() ?: return
            // Code 1 always rebuilds from a non-empty list. Code 3 and unknown codes rebuild only
            // when the size differs from `data`, so a same-size list with changed items is
            // ignored. Code 5 only clears, and only for an empty list.
            when (t.first) {
                1 -> {
                    if (t.second?.isNotEmpty() == true) {
                        val adapter = vm.adapter
                        val items = t.second
                        items?.let {
                            for (item in it) {
                                // Flags each item's image and origin square as local before the
                                // items reach the adapter.
                                item.image?.local = true
                                val pom = item.origin
                                pom?.square?.local = true
                            }
                        }
                        adapter.clear()
                        vm.data.clear()
                        // Negating downloadTime sorts newest first, so times 10, 30, 20 come out
                        // as 30, 20, 10.
                        items?.sortedBy { -it.downloadTime }?.let {
                            adapter.addAll(it)
                            vm.data.addAll(it)
                        }
                    }
                }
                3 -> {
                    if (t.second?.size != vm.data.size && t.second?.isNotEmpty() == true) {
                        val adapter = vm.adapter
                        val items = t.second
                        items?.let {
                            for (item in it) {
                                item.image?.local = true
                                val pom = item.origin
                                pom?.square?.local = true
                            }
                        }
                        adapter.clear()
                        vm.data.clear()
                        // Each item goes in at index 0, which reverses the sorted order: 10, 20,
                        // 30 end up as 30, 20, 10.
                        items?.sortedBy { it.downloadTime }?.let {
                            for (item in it) {
                                adapter.addItem(item, 0)
                                vm.data.add(0, item)
                            }
                        }
                    }
                }
                5 -> {
                    if (t.second?.isEmpty() == true) {
                        vm.adapter.clear()
                        vm.data.clear()
                    }
                }
                else -> {
                    if (t.second?.size != vm.data.size && t.second?.isNotEmpty() == true) {
                        val adapter = vm.adapter
                        val items = t.second
                        items?.let {
                            for (item in it) {
                                item.image?.local = true
                                val pom = item.origin
                                pom?.square?.local = true
                            }
                        }
                        adapter.clear()
                        vm.data.clear()
                        items?.sortedBy { -it.downloadTime }?.let {
                            adapter.addAll(it)
                            vm.data.addAll(it)
                        }
                    }
                }
            }
            // Runs after every branch, including those that changed nothing.
            vm.frame.value = (vm.adapter.itemCount > 0).solve(1, 0)
        }
    }

    private class InsertObs(ctx: OfflinePersonalViewmodel) :
        Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>> {

        private val ctx = WeakReference(ctx)

        override fun onChanged(t: HashMap<IdModel, Pair<EpisodeModel, Int>>?) {
            val vm = ctx.get() ?: return
            var dat: Pair<EpisodeModel, Int>?

            if (t == null) return
            for (pom in t.values) {
                // Only episodes in state 2 are added, and an id already in `data` is skipped, so a
                // map emitted again adds nothing twice.
                if (pom.first.state != 2) continue
                if (vm.data.any { it.id == pom.first.id }) continue
                dat = pom
                val adapter = vm.adapter
                // Frame switches to 1 before the first item goes in, while the adapter is still
                // empty.
                if (adapter.itemCount == 0) {
                    vm.frame.value = 1
                }
                // notifyItemInserted fires only when addItem returns true, yet `data` gets the
                // item either way.
                if (adapter.addItem(dat.first, 0)) {
                    adapter.notifyItemInserted(0)
                }
                vm.data.add(0, dat.first)
            }
        }

    }

    val frame: MutableLiveData<Int> = MutableLiveData(0)
    val mng by lazy { DownloadManager.instance(getApplication()) }




    var dbProvider: EpisodeFragmentViewmodel? = null



    override fun withOwner(owner: LifecycleOwner) {
        super.withOwner(owner)
        adapter.lifecycleOwner = owner
        // Each call creates new observers, so calling withOwner again adds more of them.
        dbProvider?.live?.observe(owner, DbObserver(this))
        storageManager.downloadObserver(owner, InsertObs(this))
        // Any storage emission re-queries the database, and the result comes back through
        // DbObserver.
        storageManager.storage.observe(owner) {
            dbProvider?.fetch()
        }
        if (owner is OfflinePersonalPlaylistFragment) {
            adapter.selection = owner
        }
    }

    override fun deleteAdapterPosition(item: EpisodeModel) {
        super.deleteAdapterPosition(item)
        val adapter = adapter
        // The position is looked up when the posted block runs. If the item is already gone, pos
        // is -1 and only the empty check runs.
        Handler(Looper.getMainLooper()).post {
            val pos = data.indexOf(item)

            if (pos >= 0 && pos < adapter.itemCount) {
                data.remove(item)
                adapter.removeItem(pos)
                adapter.notifyItemRemoved(pos)
            }
            if (adapter.itemCount == 0) frame.value = 0
        }
    }

    /**
     * Gives the base class its adapter, a new OfflineAdapter on each call.
     */
    override fun adapter(): OfflineAdapter {
        return OfflineAdapter()
    }
}
