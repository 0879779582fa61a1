/*
 * Builds a PromoModel from the top banner: its title, two perex texts, mobile images, and an
 * optional episode and tag converted through FragmentUtil. A null banner returns early without
 * assigning pojo, so get keeps returning whatever an earlier call built, or null.
 */
package com.stream.cz.app.repository.api.data

import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.ImgModel
import com.stream.cz.app.model.be.PlaylistModel
import com.stream.cz.app.model.be.PromoModel
import com.stream.cz.app.repository.api.FragmentUtil
import cz.dortavo.cz.app.PromoBannerQuery
import cz.dortavo.cz.app.type.ImageUsage

class PromoBannerData : ApiData<PromoBannerQuery.BannerTop?, PromoModel>() {

    private var pojo: PromoModel? = null

    override fun buildPOJO(input: PromoBannerQuery.BannerTop?) {
        if (input == null) {
            return
        }
        // Only images whose usage is MOBILE are kept, so a MOBILE image and a DESKTOP image yield
        // one ImgModel. A null image list makes imgs null, not empty.
        val imgs = input.images()?.filter {
            MOBILE == it.fragments().img().usage()
        }?.map {
            val img = it.fragments().img()
            ImgModel(img.url(), img.usage())
        }

        // Null when the banner has no episode or its episodeDetail fragment is missing, and the
        // tag below follows the same rule with tagPlaylist.
        val episode: EpisodeModel? =
            input.episode()?.fragments()?.episodeDetail()?.let {
                with(FragmentUtil) { it.toModel() }
            }

        val tag: PlaylistModel? = input.tag()?.fragments()?.tagPlaylist()?.let {
            with(FragmentUtil) { it.toModel() }
        }

        pojo = PromoModel(
            input.title(),
            input.perex1(),
            input.perex2(),
            imgs,
            episode,
            tag
        )
    }

    override fun get(): PromoModel? = pojo


    companion object {
        val MOBILE = ImageUsage.MOBILE
        val DESKTOP = ImageUsage.DESKTOP
    }
}
