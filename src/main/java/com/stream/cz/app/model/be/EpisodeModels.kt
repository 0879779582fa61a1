/*
 * Parcelable holder that hands its episode list to the MultiModel base.
 */
package com.stream.cz.app.model.be

import android.os.Parcelable
import com.stream.cz.app.model.MultiModel
import kotlinx.parcelize.Parcelize

@Parcelize
data class EpisodeModels(
    override val list: List<EpisodeModel>
) : MultiModel<EpisodeModel>(list),
    Parcelable
