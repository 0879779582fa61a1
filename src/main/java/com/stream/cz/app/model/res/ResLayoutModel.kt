/*
 * Holds one layout resource id, writes it to a Parcel as a single int and rebuilds the model from
 * that int.
 */
package com.stream.cz.app.model.res

import android.os.Parcel
import android.os.Parcelable

import com.stream.cz.app.model.BaseModel

data class ResLayoutModel(
  val layout: Int
) : BaseModel() {

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeInt(layout)
  }

  companion object CREATOR : Parcelable.Creator<ResLayoutModel> {

    /**
     * Returns a null-filled array of the requested size for Parcelable array reads.
     */
    override fun newArray(size: Int): Array<ResLayoutModel?> = arrayOfNulls(size)

    override fun createFromParcel(parcel: Parcel) = with(parcel) {
      return@with ResLayoutModel(
        layout = readInt()
      )
    }

  }

}
