/*
 * Pairs an EpisodeModels with an OriginModels and parcels both by delegating to their own writers,
 * episodes before origins.
 */
package com.stream.cz.app.model.be

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel

data class ZpravyLastModel(val episodes: EpisodeModels, var origins: OriginModels) : BaseModel() {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        episodes.writeToParcel(dest, flags)
        origins.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<ZpravyLastModel> {
        override fun createFromParcel(parcel: Parcel): ZpravyLastModel {
            // Decoding must read in the same order as writeToParcel, since each creator consumes
            // its part of the parcel sequentially. origins is a var and can be replaced after
            // creation.
            val episodes = parcelableCreator<EpisodeModels>().createFromParcel(parcel)
            val origins = parcelableCreator<OriginModels>().createFromParcel(parcel)
            return ZpravyLastModel(episodes, origins)
        }

        override fun newArray(size: Int): Array<ZpravyLastModel?> {
            return arrayOfNulls(size)
        }
    }

}
