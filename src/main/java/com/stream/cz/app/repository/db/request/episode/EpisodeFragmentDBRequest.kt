/*
 * Shared base for requests on the episodeFragment table. It binds them to TagEpisodeDao and turns
 * an EpisodeModel into a storable row. Image and origin become JSON text with the same keys that
 * EpisodeFragmentData parses when reading. The insert, update and delete requests all key rows
 * through toTable.
 */
package com.stream.cz.app.repository.db.request.episode

import android.content.Context

import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.repository.db.DbRepository
import com.stream.cz.app.repository.db.dao.TagEpisodeDao
import com.stream.cz.app.repository.db.request.DBRequest
import com.stream.cz.app.repository.db.response.DbResponse
import com.stream.cz.app.repository.db.row.BaseRows
import com.stream.cz.app.repository.db.table.EpisodeFragmentTable

import org.json.JSONObject

abstract class EpisodeFragmentDBRequest<O : DbResponse<*, *>, Q, R : BaseRows<*>>(
    ctx: Context,
    @DbRepository.Companion.Type type: Int
) : DBRequest<Q, O, TagEpisodeDao, R>(
    ctx, type
) {

    override fun dao(): TagEpisodeDao = repository.tagEpisodeDao()

    fun toTable(model: EpisodeModel): EpisodeFragmentTable {
        // Without a server id the key falls back to the name's hash, so models with equal names
        // share a row. Example: name "abc" gives id "96354".
        val id = model.id.id ?: model.name.hashCode().toString()
        // No image gives a null img column.
        val img = model.image?.let {
            with(JSONObject()) {
                put("url", it.url)
                put("usage", it.usage)
                toString()
            }
        }

        val src = model.origin?.let {
            with(JSONObject()) {
                put("id", it.id?.id)
                put("dotId", it.id?.dotId)
                put("category", it.category?.rawValue())
                put("name", it.name)
                put("urlName", it.urlName)
                put("origin", it.originName)
                // Square is nested as a JSON object, not as a string. The reader gets it back
                // through optString.
                put("square", it.square?.let { sq ->
                    with(JSONObject()) {
                        put("url", sq.url)
                        put("usage", sq.usage)
                        // Returns the JSONObject itself so put stores it as a nested object.
                        this
                    }
                })
            }
        }

        // origin is serialised only here, so a model without origin stores null.
        return EpisodeFragmentTable(
            id = id,
            dotId = model.id.dotId,
            duration = model.duration,
            name = model.name,
            namePrefix = model.namePrefix,
            state = model.state,
            spl = model.spl,
            img = img,
            origin = src?.toString(),
            originUrl = model.originUrl,
            perex = model.perex,
            publish = model.publish,
            expiration = model.expiration,
            downloadTime = model.downloadTime,
            urlName = model.urlName
        )
    }
}
