/*
 * Holds an image URL with its usage and a local flag, and turns it into image variant URLs for
 * data binding. Each Bindable getter passes a filter constant to format. For remote images, format
 * appends that filter to url as a "?fl=" query. Local images get their url with the file scheme
 * added and no query. The model also round-trips through a Parcel, so writeToParcel and
 * createFromParcel must keep the same field order.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.Bindable
import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.utils.solve
import cz.dortavo.cz.app.type.ImageUsage

data class ImgModel(
        private val urlSelf: String? = null,
        val usage: ImageUsage? = null,
        var local: Boolean = false
) : BaseModel(){
    companion object {
        /**
         * Query format for remote images, in which the chosen filter string replaces %s.
         */
        private const val PREFIX = "?fl=%s"
        private const val PREFIX_FILE = "file:"
        private const val PREFIX_FILE_FORMAT = "$PREFIX_FILE%s"
        private const val SQUARE_176 = "res,176,176,1"
        private const val SQUARE_96 = "res,96,96,1"
        private const val SQUARE_400 = "res,400,400,1"
        private const val SQUARE_800 = "res,800,800,1"
        private const val RESIZE_1280_720 = "res,1280,720,3"
        private const val RESIZE_414_356 = "res,414,356,1"
        private const val RESIZE_319_180 = "res,319,180,3"
        private const val RESIZE_640 = "res,640,,3"
        private const val BLUR_5_5 = "blr,5,5"

        @JvmField
        val CREATOR: Parcelable.Creator<ImgModel> = object : Parcelable.Creator<ImgModel> {
            override fun createFromParcel(parcel: Parcel): ImgModel {
                return ImgModel(
                        parcel.readString(),
                        parcel.readInt().let {
                            // A zero flag means no usage name was written, so nothing more is read
                            // for it.
                            if (it != 0){
                                ImageUsage.valueOf(parcel.readString()!!)
                            }else{
                                null
                            }
                        },
                        parcel.readInt().let {
                            it != 0
                        }
                )
            }

            override fun newArray(size: Int): Array<ImgModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    // Local paths without the file scheme get it prepended
    val url: String?
    get() {
        // A null urlSelf makes the comparison null rather than false, so a null URL never gets the
        // file prefix.
        val path = local && urlSelf?.startsWith(PREFIX_FILE) == false

        return path.solve(
                String.format(PREFIX_FILE_FORMAT, urlSelf),
                urlSelf
        )
    }

    /**
     * Local images use an empty format, so they get no filter query.
     */
    private val cdnPrefix: String
    get() = local.solve("", PREFIX)

    private fun format(filter: String): String {
        // Example for a remote image at a.jpg with SQUARE_96, with solve choosing its first
        // argument on true as the url comment describes: the inner format gives "?fl=res,96,96,1"
        // and the result is "a.jpg?fl=res,96,96,1". A local image yields just its url.
        return String.format("%s%s", url, String.format(cdnPrefix, local.solve("", filter)))
    }

    @get:Bindable
    val square176: String
    get() = format(SQUARE_176)

    @get:Bindable
    val square96: String
    get() = format(SQUARE_96)

    @get:Bindable
    val square400: String
    get() = format(SQUARE_400)

    @get:Bindable
    val square800: String
    get() = format(SQUARE_800)
    @get:Bindable
    val resize1280x720: String
    get() = format(
            RESIZE_1280_720
    )
    @get:Bindable
    val resize414x356: String
    get() = format(
            RESIZE_414_356
    )
    @get:Bindable
    val resize319x180: String
    get() = format(
            RESIZE_319_180
    )
    @get:Bindable
    val square176WithBlur: String
    get() = format(
            String.format("%s|%s", SQUARE_176, BLUR_5_5)
    )
    @get:Bindable
    val resize640: String
    get() = format(
            RESIZE_640
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(urlSelf)
            // Writes 0 for no usage, or 1 followed by the enum name, which is the flag the reader
            // checks before reading a name.
            if (usage == null){
                writeInt(0)
            }else{
                writeInt(1)
                writeString(usage.name)
            }
            writeInt(if (local) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
