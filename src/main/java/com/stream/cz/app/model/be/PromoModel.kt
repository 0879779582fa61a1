/*
 * Holds one promo entry (title, two perex texts, optional images, episode and playlist tag) and
 * writes it to an Android Parcel field by field. CREATOR reads the fields back in exactly the same
 * order. Each nullable nested field is preceded by a 1/0 presence flag, which the reader checks
 * before decoding.
 */
package com.stream.cz.app.model.be

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel

data class PromoModel(
    val title: String?,
    val perex1: String?,
    val perex2: String?,
    val images: List<ImgModel>?,
    val episode: EpisodeModel?,
    val tag: PlaylistModel?
) : BaseModel() {

    /**
     * Returns the playlist tag when it is set and an empty string otherwise, so callers always get
     * a non-null value.
     */
    fun getClickTag(): Any {
        if (tag != null) {
            return tag
        }
        return ""
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(perex1)
        dest.writeString(perex2)

        // Layout for images is flag 1, then the count, then each element. For example, two images
        // write 1, 2, then two ImgModel payloads. A null list writes only 0.
        if (images != null) {
            dest.writeInt(1)
            dest.writeInt(images.size)
            images.forEach {
                it.writeToParcel(dest, flags)
            }
        } else {
            dest.writeInt(0)
        }

        if (episode != null) {
            dest.writeInt(1)
            episode.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }

        if (tag != null) {
            dest.writeInt(1)
            tag.writeToParcel(dest, flags)
        } else {
            dest.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PromoModel> {

        override fun createFromParcel(parcel: Parcel): PromoModel {
            val title = parcel.readString()
            val perex1 = parcel.readString()
            val perex2 = parcel.readString()

            // Any non-zero flag counts as present. The count read next sizes the list, and the
            // elements are decoded in the order they were written.
            val images = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val list = List(size) { ImgModel.CREATOR.createFromParcel(parcel) }
                ArrayList(list)
            }

            val episode = if (parcel.readInt() == 0) {
                null
            } else {
                parcelableCreator<EpisodeModel>().createFromParcel(parcel)
            }

            val tag = if (parcel.readInt() == 0) {
                null
            } else {
                PlaylistModel.CREATOR.createFromParcel(parcel)
            }

            return PromoModel(title, perex1, perex2, images, episode, tag)
        }

        override fun newArray(size: Int): Array<PromoModel?> {
            return arrayOfNulls(size)
        }
    }
}
