/*
 * Wraps optional Parcelable content with an integer message type and carries both through a
 * Parcel. writeToParcel puts the content's class name ahead of the content. The Parcel constructor
 * then loads that class and uses its class loader to read the content back.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.IntDef
import com.stream.cz.app.model.BaseModel
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

data class MessageModel<out T : BaseModel>(
        @MessageType
        var type: Int = UNDEFINE,
        val content: T? = null
): Parcelable {
    companion object {
        /**
         * Default type, kept apart from the constants that count up from 1.
         */
        const val UNDEFINE = Int.MIN_VALUE
        const val LOADING = 1
        const val DATA = LOADING + 1
        const val ERROR = DATA + 1
        const val END = ERROR + 1
        const val CLEANUP = END + 1
        const val REFRESH = CLEANUP + 1

        @IntDef(UNDEFINE, LOADING, DATA, ERROR, END, CLEANUP, REFRESH)
        @Retention(AnnotationRetention.RUNTIME)
        annotation class MessageType

        @JvmField
        val CREATOR = object : Parcelable.Creator<MessageModel<BaseModel>> {
            override fun createFromParcel(source: Parcel): MessageModel<BaseModel> = MessageModel(source)
            override fun newArray(size: Int): Array<MessageModel<BaseModel>?> = arrayOfNulls(size)
        }
    }

    // The content's class name is written ahead of it to pick the class loader
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString()?.let {
                // The class named in the parcel must be loadable here, or Class.forName throws.
                parcel.readParcelable<T>((Class.forName(it).classLoader))
            }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeInt(type)
            writeString(content?.javaClass?.name)
            writeParcelable(content, flags)
        }
    }

}
