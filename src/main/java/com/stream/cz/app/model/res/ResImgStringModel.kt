/*
 * Pairs an image resource id with a label resource id and moves both through a Parcel as two ints.
 */
package com.stream.cz.app.model.res

import android.os.Parcel
import android.os.Parcelable

import com.stream.cz.app.model.BaseModel

data class ResImgStringModel(
  val img: Int,
  val label: Int
) : BaseModel() {

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeInt(img)
    writeInt(label)
  }

  companion object CREATOR : Parcelable.Creator<ResImgStringModel> {

    override fun newArray(size: Int): Array<ResImgStringModel?> = arrayOfNulls(size)

    /**
     * Reads img first and label second; this order must match writeToParcel, or the two ids come
     * back swapped.
     */
    override fun createFromParcel(parcel: Parcel) = with(parcel) {
      return@with ResImgStringModel(
        img = readInt(),
        label = readInt()
      )
    }

  }

}
