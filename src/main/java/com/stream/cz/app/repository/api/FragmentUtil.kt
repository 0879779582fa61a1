/*
 * Turns the generated query and fragment types into the app's own models, using one extension
 * function per source type. Each converter reads the generated accessors, replaces missing values
 * with defaults or keeps the model's own defaults, and nests calls to the other converters.
 * TagPlaylist goes through its Episode converter, EpisodeDetail goes through OriginTag, and
 * NavigationBall and OriginTag go through squareImg and then Img. Playout times are scaled by
 * MILLIS, and its ad, self and jingle intervals are shifted to be relative to the playout start.
 * The object holds only constants, so the converters share no mutable state and can be called in
 * any order.
 */
package com.stream.cz.app.repository.api

import android.text.Html

import com.stream.cz.app.model.be.AdvertModel
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.EpisodeModels
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.model.be.ImgModel
import com.stream.cz.app.model.be.OriginModel
import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PlayoutAdModel
import com.stream.cz.app.model.be.PlayoutModel
import com.stream.cz.app.utils.DateFormatUtil
import com.stream.cz.app.utils.solve

import cz.dortavo.cz.app.DynamicTagsQuery
import cz.dortavo.cz.app.TagDetailQuery
import cz.dortavo.cz.app.TagSimilarQuery
import cz.dortavo.cz.app.fragment.EpisodeDetail
import cz.dortavo.cz.app.fragment.Img
import cz.dortavo.cz.app.fragment.NavigationBall
import cz.dortavo.cz.app.fragment.OriginTag
import cz.dortavo.cz.app.fragment.Playout
import cz.dortavo.cz.app.fragment.TagPlaylist
import cz.dortavo.cz.app.type.ImageUsage
import cz.dortavo.cz.app.type.VrplMode

import java.math.BigDecimal

object FragmentUtil {

    /**
     * Factor applied to every playout time. A raw start of 90 becomes 90000, and ad intervals are
     * scaled the same way before the start is subtracted.
     */
    const val MILLIS = 1000L

    /**
     * Usage value that squareImg and the playlist image choice compare against with ==.
     */
    val SQUARE = ImageUsage.SQUARE

    /**
     * Starts from a default ImgModel and copies in url and usage only when each is non-null, so a
     * missing field keeps the ImgModel default instead of becoming null.
     */
    fun cz.dortavo.cz.app.fragment.Img.toModel(): ImgModel =
            ImgModel()
                .let {
                    // Inside run, this is the url while it is still the model being built.
                    url()?.run { it.copy(urlSelf = this) } ?: it
                }
                .let {
                    usage()
                            ?.run { it.copy(usage = this) }
                            ?: it
                }

    // Picks the first image with square usage from any of the generated image types
    fun List<Any?>.squareImg(): cz.dortavo.cz.app.fragment.Img? =
            this
                    .filter {
                        // Keeps only the six generated image wrapper types. Nulls and any other
                        // objects are dropped, so an empty or foreign list yields null.
                        it is DynamicTagsQuery.Image ||
                                it is TagSimilarQuery.Image ||
                                it is NavigationBall.Image ||
                                it is TagDetailQuery.Image ||
                                it is TagPlaylist.Image1 ||
                                it is OriginTag.Image
                    }
                    .firstOrNull {

                        // The first wrapper in list order whose inner img has square usage wins.
                        // The type checks are repeated here because the smart casts from the
                        // filter lambda do not carry over.
                        when (it) {
                            is DynamicTagsQuery.Image -> SQUARE == it.fragments().img().usage()
                            is TagSimilarQuery.Image -> SQUARE == it.fragments().img().usage()
                            is NavigationBall.Image -> SQUARE == it.fragments().img().usage()
                            is TagDetailQuery.Image -> SQUARE == it.fragments().img().usage()
                            is TagPlaylist.Image1 -> SQUARE == it.fragments().img().usage()
                            is OriginTag.Image -> SQUARE == it.fragments().img().usage()

                            else -> false
                        }
                    }
                    ?.let {
                        // Unwraps the chosen wrapper to its shared Img fragment, which the callers
                        // then pass to Img.toModel.
                        when (it) {
                            is DynamicTagsQuery.Image -> it.fragments().img()
                            is TagSimilarQuery.Image -> it.fragments().img()
                            is NavigationBall.Image -> it.fragments().img()
                            is TagDetailQuery.Image -> it.fragments().img()
                            is TagPlaylist.Image1 -> it.fragments().img()
                            is OriginTag.Image -> it.fragments().img()

                            else -> null
                        }
                    }

    /**
     * Builds the playlist from positional arguments, so their order must match the PlaylistModel
     * constructor. The first argument flattens every episode's images into one list, and it is
     * null when episodes is null, while the episode list falls back to an empty EpisodeModels. The
     * playlist image is the first converted image whose usage is SQUARE. The origin name and
     * square image come from the nested origin fragment, and either is null when any step is
     * missing.
     */
    fun TagPlaylist.toModel(): PlaylistModel =
            run {
                PlaylistModel(
                        episodes()
                                ?.flatMap { episodes -> episodes.images().map { it.fragments().img().toModel() } },
                        episodesCount(),
                        EpisodeModels(episodes()?.map { it.toModel() }?.toMutableList() ?: mutableListOf()),
                        IdModel(id(), dotId()),
                        name(),
                        category(),
                        images()
                                ?.map { it.fragments().img().toModel() }
                                ?.firstOrNull { it.usage == ImageUsage.SQUARE },
                        originTag()?.fragments()?.originTag()?.name(),
                        originTag()?.fragments()?.originTag()?.images()?.run { this.squareImg() }?.run { this.toModel() },
                        urlName()
                )
            }

    /**
     * The lighter episode form has no prefix, perex, origin, publish date (empty string), views,
     * position (0.0) or adverts, and download is always forbidden. A null duration becomes 0. The
     * image is the first one in the list whatever its usage, and both of its fields are null when
     * there are no images.
     */
    fun TagPlaylist.Episode.toModel(): EpisodeModel =
            run {
                EpisodeModel(
                        IdModel(id()),
                        duration() ?: 0,
                        name(),
                        null,
                        ImgModel(
                                this.images()?.firstOrNull()?.fragments()?.img()?.url(),
                                this.images()?.firstOrNull()?.fragments()?.img()?.usage()
                        ),
                        null,
                        null,
                        null,
                        null,
                        originUrl(),
                        "",
                        null,
                        null,
                        0.0,
                        EpisodeModel.DOWNLOAD_FORBIDDEN,
                        0,
                        null,
                        commentsDisabled()
                )
            }

    /**
     * Starts from an OriginModel with every field null, then copies in id, category, name and
     * urlName, each only when present.
     */
    fun NavigationBall.toModel(): OriginModel =
            OriginModel(urlName = null, square = null, id = null, category = null, name = null, originName = null)
                    .let {
                        id()?.run { it.copy(id = IdModel(this)) } ?: it
                    }
                    .let {
                        category()?.run { it.copy(category = this) } ?: it
                    }
                    .let {
                        name()?.run { it.copy(name = this) } ?: it
                    }
                    .let {
                        urlName()?.run { it.copy(urlName = this) } ?: it
                    }
                    .let { it ->
                        images()
                                ?.run {
                                    // When images exist but none is square, this chain yields null
                                    // and the elvis keeps the model without an image.
                                    this.squareImg()
                                            ?.run { this.toModel() }
                                            ?.run { it.copy(image = this) }
                                }
                                ?: it
                    }

    fun EpisodeDetail.toModel(): EpisodeModel =
            run {
                // The perex is passed through Html.fromHtml to strip markup into plain text. A
                // missing publish time becomes an empty string, otherwise it is formatted by
                // DateFormatUtil.getDate. downloadable goes through solve to ONLINE or
                // DOWNLOAD_FORBIDDEN, and null means forbidden. ageRestriction counts only when it
                // is a BigDecimal: 12 becomes 12, and null or any other type gives 0. The image is
                // the first in the list whatever its usage.
                EpisodeModel(
                        IdModel(id(), dotId()),
                        duration() ?: 0,
                        name(),
                        namePrefix(),
                        ImgModel(
                                this.images()?.firstOrNull()?.fragments()?.img()?.url(),
                                this.images()?.firstOrNull()?.fragments()?.img()?.usage()
                        ),
                        spl(),
                        isLive(),
                        perex()?.run { Html.fromHtml(perex()).toString() },
                        originTag()?.fragments()?.originTag()?.run { this.toModel() },
                        originUrl(),
                        publishTime()?.timestamp()?.run { DateFormatUtil.getDate(this) } ?: "",
                        urlName(),
                        views() ?: 0,
                        contextualFields()?.lastVideoPositionSec() ?: 0.0,
                        downloadable()?.solve(EpisodeModel.ONLINE, EpisodeModel.DOWNLOAD_FORBIDDEN) ?: EpisodeModel.DOWNLOAD_FORBIDDEN,
                        0,
                        expirationTime()?.timestamp(),
                        commentsDisabled(),
                        mutableListOf<AdvertModel>().apply {
                            // A null advert list leaves the list empty. Each ad fragment is copied
                            // field by field, keeping the source order.
                            videoAdverts()
                                    ?.map { it.fragments().ad() }
                                    ?.forEach {
                                        add(
                                                AdvertModel(
                                                        it.zoneName(),
                                                        it.zoneId(),
                                                        it.section(),
                                                        it.collocation(),
                                                        it.position(),
                                                        it.rollType()
                                                )
                                        )
                                    }
                        },
                        (ageRestriction() as? BigDecimal)?.toInt() ?: 0
                )
            }

    /**
     * originName comes from the nested originTag's name. The square image is null when there are
     * no images or none has square usage.
     */
    fun OriginTag.toModel(): OriginModel =
            OriginModel(
                    id = IdModel(id(), dotId()),
                    category = category(),
                    name = name(),
                    originName = originTag()?.name(),
                    favouriteCount = favouritesCount(),
                    urlName = urlName(),
                    square = images()?.run { this.squareImg() }?.run { this.toModel() }
            )

    fun Playout.toModel(): PlayoutModel {
        // Kept in a local because it is both the playout's own start and the base every interval
        // offset is measured from.
        val start = (start() ?: 0) * MILLIS

        // Defaults for missing values are "UNKNOWN_PLAYOUT_ID" for the id, 0 for times, false for
        // flags and the raw value of VrplMode.CUT for the mode.
        return PlayoutModel(
                IdModel((id() ?: "UNKNOWN_PLAYOUT_ID"), dotId()),
                start,
                (end() ?: 0) * MILLIS,
                (epgStart() ?: 0) * MILLIS,
                title(),
                description(),
                link(),
                profile(),
                (internetExpiration() ?: 0) * MILLIS,
                isRunning() ?: false,
                vrplMode()?.rawValue() ?: VrplMode.CUT.rawValue(),
                noInternetAds() ?: false,
                program(),
                assetId(),
                segB(),
                ads()?.filterNotNull()?.map {
                    // Offsets are relative to the playout start. With start 100, an ad from 130 to
                    // 160 becomes 30000 to 60000. A missing ad start gives 0 minus the playout
                    // start, which is negative.
                    PlayoutAdModel(
                            (it.start() ?: 0) * MILLIS - start,
                            (it.end() ?: 0) * MILLIS - start
                    )
                } ?: emptyList(),
                selfs()?.filterNotNull()?.map {
                    // Self segments get the same null filtering and relative offsets as ads, and a
                    // null list becomes empty.
                    PlayoutAdModel(
                            (it.start() ?: 0) * MILLIS - start,
                            (it.end() ?: 0) * MILLIS - start
                    )
                } ?: emptyList(),
                jingles()?.filterNotNull()?.map {
                    // Jingles are handled the same way, so all three interval lists share the
                    // playout start as their zero point.
                    PlayoutAdModel(
                            (it.start() ?: 0) * MILLIS - start,
                            (it.end() ?: 0) * MILLIS - start
                    )
                } ?: emptyList()
        )
    }
}
