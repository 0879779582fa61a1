/*
 * Wraps one drawable resource id so it can pass through a Parcel as a single int.
 */
package com.stream.cz.app.model.res

import android.os.Parcel
import android.os.Parcelable

import com.stream.cz.app.model.BaseModel

data class ResImgModel(
  val drawable: Int
) : BaseModel() {

  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
    writeInt(drawable)
  }

  companion object CREATOR : Parcelable.Creator<ResImgModel> {

    override fun newArray(size: Int): Array<ResImgModel?> = arrayOfNulls(size)

    /**
     * Reads exactly one int, matching the single writeInt in writeToParcel.
     */
    override fun createFromParcel(parcel: Parcel) = with(parcel) {
      return@with ResImgModel(
        drawable = readInt()
      )
    }
  }

}
