/*
 * Pairs search-result episodes with origins and exposes the origins list through
 * INavigation.IOrigins. Both parts are parcelled by delegating to their own writers, episodes
 * first.
 */
package com.stream.cz.app.model.be

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.viewmodel.view2.INavigation

data class SearchModel(val episodes: EpisodeModels, var origins_2: OriginModels) : BaseModel(), INavigation.IOrigins {
    /**
     * Because origins_2 is a var, each read follows whichever OriginModels is currently assigned.
     */
    override val origins: List<OriginModel>
        // origins_2's own list rather than a copy.
        get() = origins_2.list

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        episodes.writeToParcel(dest, flags)
        origins_2.writeToParcel(dest, flags)
    }

    companion object CREATOR : Parcelable.Creator<SearchModel> {
        override fun createFromParcel(parcel: Parcel): SearchModel {
            // Reads must follow the write order, episodes and then origins, because each creator
            // consumes its part of the parcel sequentially.
            val episodes = parcelableCreator<EpisodeModels>().createFromParcel(parcel)
            val origins = parcelableCreator<OriginModels>().createFromParcel(parcel)
            return SearchModel(episodes, origins)
        }

        override fun newArray(size: Int): Array<SearchModel?> {
            return arrayOfNulls(size)
        }
    }

}
