/*
 * Keeps an in-memory map of stored episodes, keyed by id, in step with the database and publishes
 * it through live as a pair of response type and episode list. Loading (type 1) checks each
 * episode's file on disk. Insert and update write to the map before the request is sent, and
 * delete takes the episode out of the map. Types 4 and 5 republish the whole map, and type 3
 * publishes the inserted models.
 */
package com.stream.cz.app.viewmodel.db

import android.app.Application

import androidx.collection.ArrayMap
import androidx.lifecycle.MutableLiveData

import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.repository.db.request.episode.AllEpisodeFragmentDBRequest
import com.stream.cz.app.repository.db.request.episode.DeleteEpisodeFragmentDBRequest
import com.stream.cz.app.repository.db.request.episode.EpisodeFragmentDBRequest
import com.stream.cz.app.repository.db.request.episode.InsertEpisodeFragmentDBRequest
import com.stream.cz.app.repository.db.request.episode.UpdateEpisodeFragmentDBRequest
import com.stream.cz.app.repository.db.response.DbResponse
import com.stream.cz.app.repository.db.response.EpisodeFragmentResponse
import com.stream.cz.app.repository.db.response.InsertResponse
import com.stream.cz.app.view.manager.DownloadManager

import java.io.File

class EpisodeFragmentViewmodel(ctx: Application) :
    DbBaseViewmodel<EpisodeFragmentDBRequest<*, *, *>, DbResponse<*, *>?, EpisodeModel>(ctx) {
    val items = ArrayMap<IdModel, EpisodeModel>()
    val live = MutableLiveData<Pair<Int, List<EpisodeModel>?>>()

    override fun handle(response: DbResponse<*, *>?) {
        response?.also {
            when (it.type()) {
                // The map is not cleared first, so entries cached earlier stay in it. For example,
                // an episode in state 3 whose spl file is missing and that has no active download
                // is deleted. One in state 1 with a missing file, or any episode with a null spl,
                // is kept as it is.
                1 -> {
                    (it as EpisodeFragmentResponse).get()?.get()?.forEach { model ->
                        val manager = DownloadManager.instance(ctx)
                        if (model.state == 5 && model.spl != null && !File(model.spl).exists()) {
                            // file of a state-5 episode is missing: keep it with state 6
                            items[model.id] = model.copy(state = 6)
                        } else if (model.state != 1 && model.spl != null && !File(model.spl).exists()
                            && !manager.isActiveDownload(model)) {
                            deleteItems(model)
                        } else {
                            items[model.id] = model
                        }
                    }
                    live.value = 1 to items.values.toList()
                }

                // Publishes the second element of each returned pair, not the map.
                3 ->
                    live.value = 3 to
                            (it as InsertResponse<EpisodeModel>).get()?.get()?.map { item -> item.second }

                4 ->
                    live.value = 4 to items.values.toList()

                5 -> {
                        live.value = 5 to items.values.toList()
                }
            }
        }
    }

    override fun select(): EpisodeFragmentDBRequest<*, *, *> =
        AllEpisodeFragmentDBRequest(ctx)

    override fun insert(items: List<EpisodeModel>): EpisodeFragmentDBRequest<*, *, *> {
        items.forEach {
            this.items[it.id] = it
        }

        return InsertEpisodeFragmentDBRequest(ctx, items)
    }

    override fun update(items: List<EpisodeModel>): EpisodeFragmentDBRequest<*, *, *> {
        items.forEach {
            this.items[it.id] = it
        }
        // All items are cached but only the first goes into the request; an empty list throws
        // NoSuchElementException.
        return UpdateEpisodeFragmentDBRequest(ctx, items.first())
    }

    override fun delete(items: List<EpisodeModel>): EpisodeFragmentDBRequest<*, *, *>  {
        val item = items.first()
        // Uses the cached copy when there is one, such as the state 6 copy made while loading, and
        // otherwise the given item.
        val model = this.items.remove(item.id) ?: item

        return DeleteEpisodeFragmentDBRequest(ctx, model)
    }
}
