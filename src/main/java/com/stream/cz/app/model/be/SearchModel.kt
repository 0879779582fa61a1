package com.stream.cz.app.model.be

import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.viewmodel.view2.INavigation

data class SearchModel(val episodes: EpisodeModels, var origins: OriginModels) : BaseModel(), INavigation.IOrigins {
    @Suppress("UNCHECKED_CAST")
    override fun getOrigins(): MutableList<OriginModel?> {
        // Casts origins' own list rather than copying it, so edits through the result reach
        // origins.
        return origins.list as MutableList<OriginModel?>
    }

    override fun describeContents(): Int = 0

    /**
     * Episodes are written before origins. createFromParcel reads them in the same order, so both
     * sides must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        episodes.writeToParcel(dest, flags)
        origins.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<SearchModel> {
        override fun createFromParcel(parcel: Parcel): SearchModel {
            val episodes = EpisodeModels.createFromParcel(parcel)
            val origins = OriginModels.createFromParcel(parcel)
            return SearchModel(episodes, origins)
        }

        override fun newArray(size: Int): Array<SearchModel?> {
            return arrayOfNulls(size)
        }
    }

}
