/*
 * Turns episodeFragment rows back into EpisodeModel objects. Image and origin are stored as JSON
 * text, so each row's img and optional origin strings are parsed into ImgModel and OriginModel.
 * The reverse step is toTable in EpisodeFragmentDBRequest. Callers pass the row list to buildPOJO,
 * and get returns the result, which stays null until a build happens. Values the table does not
 * hold are filled with fixed literals.
 */
package com.stream.cz.app.repository.db.data

import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.ImgModel
import com.stream.cz.app.model.be.OriginModel
import com.stream.cz.app.repository.db.table.EpisodeFragmentTable

import cz.dortavo.cz.app.type.Category
import cz.dortavo.cz.app.type.ImageUsage

import org.json.JSONObject

class EpisodeFragmentData : DbData<Any, List<EpisodeModel>?> {
    private var pojo: List<EpisodeModel>? = null

    /**
     * Untyped entry from IData. Any input other than a list of rows fails at the cast or while
     * mapping.
     */
    override fun buildPOJO(o: Any) {
        @Suppress("UNCHECKED_CAST")
        buildPOJO(o as List<EpisodeFragmentTable>)
    }

    fun buildPOJO(input: List<EpisodeFragmentTable>) {
        pojo = input.map { table ->
            val img = with(JSONObject(table.img)) {
                ImgModel(
                    urlSelf = optString("url"),
                    usage = ImageUsage.safeValueOf(optString("usage")),
                    local = true
                )
            }

            // origin is nullable in the table; a null column gives a null origin and no parsing.
            val origin = table.origin?.let { t ->
                with(JSONObject(t)) {
                    // toTable stores square as a nested JSON object. optString returns that
                    // object's JSON text, which is parsed again here.
                    val square = with(JSONObject(optString("square"))) {
                        ImgModel(
                            urlSelf = optString("url"),
                            usage = ImageUsage.safeValueOf(optString("usage")),
                            local = true
                        )
                    }

                    // The positional -1 and false are literals, not read from the stored JSON.
                    OriginModel(
                        urlName = optString("urlName"),
                        square = square,
                        -1,
                        false,
                        id = IdModel(
                            id = optString("id"),
                            dotId = optString("dotId")
                        ),
                        category = Category.safeValueOf(optString("category")),
                        name = optString("name"),
                        originName = optString("origin")
                    )
                }
            }

            // The positional false, -1 and 0.0 are literals. A null downloadTime becomes 0.
            EpisodeModel(
                id = IdModel(
                    id = table.id,
                    dotId = table.dotId
                ),
                duration = table.duration,
                name = table.name,
                namePrefix = table.namePrefix,
                image = img,
                spl = table.spl,
                false,
                perex = table.perex,
                origin = origin,
                originUrl = table.originUrl,
                publish = table.publish,
                urlName = table.urlName,
                -1,
                0.0,
                state = table.state,
                downloadTime = table.downloadTime ?: 0,
                expiration = table.expiration
            )
        }
    }

    /**
     * Null until buildPOJO has run.
     */
    override fun get() = pojo
}
