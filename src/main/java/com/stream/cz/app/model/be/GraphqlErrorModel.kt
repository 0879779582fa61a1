/*
 * Holds a GraphQL error's message, status and optional path, and writes them to a Parcel as two
 * strings around an int. CREATOR reads them back in the same order.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable

import com.stream.cz.app.model.BaseModel

data class GraphqlErrorModel(
        val message: String,
        val status: Int,
        val path: String?
) : BaseModel() {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(message)
        out.writeInt(status)
        out.writeString(path)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GraphqlErrorModel> {
            // The reads must follow the write order of message, status, path, or values land in
            // the wrong fields.
            override fun createFromParcel(parcel: Parcel) = GraphqlErrorModel(
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString()
                    )

            override fun newArray(size: Int) = arrayOfNulls<GraphqlErrorModel>(size)
        }
    }
}
