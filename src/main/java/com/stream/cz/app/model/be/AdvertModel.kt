/*
 * Holds one ad slot and turns it into a player SspAdvert, with Parcelable support for passing it
 * between Android components. toPlayerAdvert uses DEFAULT_COLLOCATION when collocation is null or
 * empty, and parses zoneId as a Long, so zoneId must be numeric text when present. It also
 * multiplies position by 1000, so 15 becomes 15000 and null becomes 0. writeToParcel and CREATOR
 * must keep the same field order.
 */
package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel
import cz.obrirel.lib_player.advert.SspAdvert
import cz.dortavo.cz.app.type.RollTypes

data class AdvertModel(
    val zoneName: String?,
    val zoneId: String?,
    val section: String?,
    val collocation: String?,
    val position: Int?,
    val rollTypes: RollTypes?,
) : BaseModel() {
    /**
     * Set after construction and not written to the parcel, so it is null on any copy rebuilt by
     * CREATOR.
     */
    var episodeSite: String? = null

    // position is in seconds, the player expects milliseconds
    fun toPlayerAdvert(): SspAdvert = SspAdvert(
        null,
        zoneId?.toLong(),
        section,
        if (collocation?.isNotEmpty() == true) collocation else DEFAULT_COLLOCATION,
        (position ?: 0) * 1000,
        null,
        null,
    )

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(zoneName)
        parcel.writeString(zoneId)
        parcel.writeString(section)
        parcel.writeString(collocation)
        // The presence flag comes first and the value follows only when present, because the
        // reader checks the flag before reading the int.
        if (position != null) {
            parcel.writeInt(1)
            parcel.writeInt(position)
        } else {
            parcel.writeInt(0)
        }
        // Written by enum name and restored with RollTypes.valueOf, so the name must match a
        // RollTypes constant.
        if (rollTypes != null) {
            parcel.writeInt(1)
            parcel.writeString(rollTypes.name)
        } else {
            parcel.writeInt(0)
        }
    }

    companion object {
        const val DEFAULT_COLLOCATION = "app"
        val SUPPORTED_AD_TYPES = listOf(RollTypes.PREROLL, RollTypes.MIDROLL, RollTypes.AUTOMATIC_MIDROLL)

        @JvmField
        val CREATOR: Parcelable.Creator<AdvertModel> = object : Parcelable.Creator<AdvertModel> {
            override fun createFromParcel(parcel: Parcel): AdvertModel =
                AdvertModel(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else RollTypes.valueOf(parcel.readString()!!),
                )

            override fun newArray(size: Int): Array<AdvertModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
