/*
 * Describes one content origin as a Parcelable data model that can also act as a playlist-click
 * target through IBEPlaylistClick. The companion factories build two synthetic origins, TV and
 * subscriptions, which have a null id and are told apart only by their name. destinationFragment
 * opens SubsPersonalFragment for the subscription origin and otherwise falls back to the interface
 * default. When image and originSquareImage are not passed, they take the square value.
 */
package com.stream.cz.app.model.be

import androidx.fragment.app.Fragment
import com.stream.cz.app.model.BaseModel
import com.stream.cz.app.view.fragment.SubsPersonalFragment
import cz.dortavo.cz.app.type.Category
import kotlinx.parcelize.Parcelize

@Parcelize
data class OriginModel(override val urlName:String?,
                       val square:ImgModel?,
                       val favouriteCount:Int? = 0,
                       val live:Boolean? = false,
                       var subscribe:Boolean? = false,
                       val openOnId:String? = null,
                       override val id:IdModel?,
                       override val category:Category?,
                       override val name:String?,
                       override val originName:String?,
                       override val image:ImgModel? = square,
                       override val originSquareImage:ImgModel? = square
): BaseModel(), IBEPlaylistClick {

    companion object {
        const val NAV_TV_PLAYLIST = "TV Seznam"
        const val NAV_SUB_PLAYLIST = "Odebírané"

        fun generateOriginModelForTV(): OriginModel {
            // All other fields keep their defaults, so this origin has live false, subscribe
            // false, favouriteCount 0 and a null category.
            return OriginModel(urlName = null, square = null, id = null, category = null, name = NAV_TV_PLAYLIST, originName = null)
        }

        fun generateOriginModelForSubs(): OriginModel {

            // Unlike the TV origin, this one sets live to true and uses Category.TAG.
            return OriginModel(urlName = null,
                               square = null,
                               favouriteCount = 0,
                               live = true,
                               id = null,
                               category = Category.TAG,
                               name = NAV_SUB_PLAYLIST,
                               originName = null)
        }
    }


    override val textLabel: Int
        get() = super<IBEPlaylistClick>.textLabel

    override val destinationFragment: Fragment?
        get() {
        return if (isSubOrigin()) {
            // The argument 0 is passed unchanged to SubsPersonalFragment.instance.
            SubsPersonalFragment.instance(0)
        } else super<IBEPlaylistClick>.destinationFragment
    }

    // Synthetic origins have no id and are recognised by their name
    fun isSubOrigin(): Boolean {
        return id == null && name == NAV_SUB_PLAYLIST
    }

    fun isTvOrigin(): Boolean {
        // A real origin named "TV Seznam" that has an id returns false here, because both checks
        // must hold.
        return id == null && name == NAV_TV_PLAYLIST
    }


}
