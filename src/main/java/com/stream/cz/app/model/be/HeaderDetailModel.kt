/*
 * Holds the header of a tag detail and writes it to a Parcel for IBETagDetailClick consumers. Each
 * nullable non-string field is preceded by an int flag, 0 for null and 1 for present. Nested
 * IdModel and ImgModel values write themselves inline.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable

import com.stream.cz.app.model.BaseModel

import cz.dortavo.cz.app.type.Category

data class HeaderDetailModel(override val id: IdModel? = null,
                             override val name: String? = null,
                             val favourite: Int? = null,
                             val perex: String? = null,
                             val square: ImgModel? = null,
                             override val urlName: String? = null,
                             override val category: Category? = null
                             )
    : BaseModel(), IBETagDetailClick {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The layout is id flag and id, name, favourite flag and value, perex, square flag and image,
     * urlName, then category flag and name. For example, id null and favourite 5 writes 0, name,
     * 1, 5, and so on.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        if (id == null) out.writeInt(0) else {
            out.writeInt(1)
            id.writeToParcel(out, flags)
        }
        out.writeString(name)
        if (favourite == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(favourite)
        }
        out.writeString(perex)
        if (square == null) out.writeInt(0) else {
            out.writeInt(1)
            square.writeToParcel(out, flags)
        }
        out.writeString(urlName)
        // The enum is stored by its name, so renaming a Category constant breaks reading of older
        // parcels.
        if (category == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeString(category.name)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<HeaderDetailModel> {
            // Each flag read decides whether the next value belongs to this field, so the order
            // must mirror writeToParcel exactly.
            override fun createFromParcel(parcel: Parcel) = HeaderDetailModel(
                    if (parcel.readInt() == 0) null else IdModel.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else ImgModel.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else Category.valueOf(parcel.readString())
            )

            override fun newArray(size: Int) = arrayOfNulls<HeaderDetailModel>(size)
        }
    }
}
