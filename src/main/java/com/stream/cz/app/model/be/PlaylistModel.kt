/*
 * Holds one playlist's images, episode count, episodes and display fields, turns it into a player
 * Season, and copies itself to and from an Android Parcel. writeToParcel and
 * CREATOR.createFromParcel must handle the same fields in the same order. Each nullable nested
 * field is preceded by an int flag, 0 for null and 1 for present. Plain strings are written
 * directly, and id is always written with no flag.
 */
package com.stream.cz.app.model.be

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.utils.schemed
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.model.Season
import cz.dortavo.cz.app.type.Category

data class PlaylistModel(
    val imgs: List<ImgModel>? = null,
    val episodeCount: Int? = 0,
    val episodes: EpisodeModels? = null,
    override val id: IdModel,
    override val name: String? = null,
    override val category: Category? = null,
    override val image: ImgModel? = null,
    override val originName: String? = null,
    override val originSquareImage: ImgModel? = null,
    override val urlName: String?
) :
    BaseModel(), IBEPlaylistClick {

    /**
     * Builds a Season from the playlist name, or a fixed fallback title, plus one PlayerMedia per
     * episode; if episodes or its list is null the Season gets an empty list.
     */
    fun toPlayerSeason(): Season {
        return Season(name ?: "Epizody", episodes?.list?.map {
            it.toPlayerMedia().apply {
                // Every media item gets the same series data; the image URL is null when
                // originSquareImage or its square176 is null, otherwise it is passed through
                // schemed().
                mediaInfo.seriesImageUrl = originSquareImage?.square176?.schemed()
                mediaInfo.series = originName
                mediaInfo.seriesUrl = originName
            }
        } ?: arrayListOf<PlayerMedia>())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PlaylistModel> {
            override fun createFromParcel(parcel: Parcel): PlaylistModel = PlaylistModel(
                imgs = if (parcel.readInt() == 0) null else arrayListOf<ImgModel>().apply {
                    repeat(parcel.readInt()) {
                        add(ImgModel.CREATOR.createFromParcel(parcel))
                    }
                },
                episodeCount = if (parcel.readInt() == 0) null else parcel.readInt(),
                episodes = if (parcel.readInt() == 0) null else parcelableCreator<EpisodeModels>().createFromParcel(parcel),
                id = IdModel.CREATOR.createFromParcel(parcel),
                name = parcel.readString(),
                category = if (parcel.readInt() == 0) null else Category.valueOf(parcel.readString()!!),
                image = if (parcel.readInt() == 0) null else ImgModel.CREATOR.createFromParcel(parcel),
                originName = parcel.readString(),
                originSquareImage = if (parcel.readInt() == 0) null else ImgModel.CREATOR.createFromParcel(parcel),
                urlName = parcel.readString()
            )

            override fun newArray(size: Int): Array<PlaylistModel?> = Array(size) { null }
        }
    }

    override fun describeContents() = 0

    /**
     * Any field added, removed or reordered here must change createFromParcel the same way, or
     * every later read is shifted and misparsed.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (imgs == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(imgs.size)
            imgs.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (episodeCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(episodeCount)
        }
        if (episodes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            episodes.writeToParcel(parcel, flags)
        }
        // id is non-null, so it is written with no presence flag and read back unconditionally.
        id.writeToParcel(parcel, flags)
        parcel.writeString(name)
        if (category == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeString(category.name)
        }
        if (image == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            image.writeToParcel(parcel, flags)
        }
        parcel.writeString(originName)
        if (originSquareImage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            originSquareImage.writeToParcel(parcel, flags)
        }
        parcel.writeString(urlName)
    }
}
