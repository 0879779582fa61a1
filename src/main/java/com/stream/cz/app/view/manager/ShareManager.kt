/*
 * Builds a web link for one app screen and opens the system share chooser with it. Each
 * ShareOption subclass holds the path pieces for one kind of screen plus an optional title.
 * generateShareRoute turns the option into a path, and share adds that path to URL_BASE to form
 * the shared text, using the title as the subject.
 */
package com.stream.cz.app.view.manager

import android.app.Activity
import androidx.core.app.ShareCompat
import com.stream.cz.app.R

object ShareManager {

    const val URL_BASE = "https://dortavo.cz"

    /**
     * The shared text is URL_BASE followed directly by the route, so PAGE_CHANNEL_DETAIL("abc")
     * shares URL_BASE + "/videa/abc". A null title leaves the subject unset.
     */
    fun share(act: Activity, shareRoute: ShareOption) {
        ShareCompat.IntentBuilder(act)
            .setType("text/plain")
            .setChooserTitle(R.string.detail_share)
            .setText("$URL_BASE${shareRoute.generateShareRoute()}")
            .setSubject(shareRoute.title)
            .startChooser()
    }

    /**
     * The title does not affect the route. share only passes it on as the subject.
     */
    sealed class ShareOption(val title: String? = null) {
        class HOME(title: String? = null) : ShareOption(title)
        class PAGE_SHOW_DETAIL(val showUrl: String, title: String? = null) : ShareOption(title)

        class PAGE_SHOW_DETAIL_SERIE(
            val showUrl: String,
            val seasonUrl: String,
            val seasonDotId: String,
            title: String? = null
        ) : ShareOption(title)

        class PAGE_PLAYLIST_DETAIL(val dotId: String, val urlName: String?, title: String? = null) :
            ShareOption(title)

        class PAGE_VIDEO_DETAIL(val tagUrlName: String, val episodeUrl: String, title: String? = null) :
            ShareOption(title)

        class PAGE_TELEVIZE_SEZNAM(title: String? = null) : ShareOption(title)
        class PAGE_FAVOURITES(title: String? = null) : ShareOption(title)
        class PAGE_WATCH_LATER(title: String? = null) : ShareOption(title)
        class PAGE_HISTORY(title: String? = null) : ShareOption(title)
        class PAGE_CONTINUE_WATCHING(title: String? = null) : ShareOption(title)
        class PAGE_SETTINGS(title: String? = null) : ShareOption(title)
        class PAGE_CHANNEL_DETAIL(val channelUrl: String, title: String? = null) : ShareOption(title)
        class PAGE_SERVICE_DETAIL(val serviceUrl: String, title: String? = null) : ShareOption(title)

        /**
         * The when covers every sealed subclass, so a new subclass without a branch here will not
         * compile. For a playlist, listOfNotNull drops a null urlName: urlName "clip" with dotId
         * "42" gives "/playlist/clip-42", and a null urlName gives "/playlist/42".
         */
        fun generateShareRoute() = when (this) {
            is HOME -> "/"
            is PAGE_SHOW_DETAIL -> "/${showUrl}"
            is PAGE_SHOW_DETAIL_SERIE -> "/porad/${showUrl}/$seasonUrl"
            is PAGE_PLAYLIST_DETAIL -> "/playlist/${listOfNotNull(urlName, dotId).joinToString("-")}"
            is PAGE_VIDEO_DETAIL -> "/$tagUrlName/${episodeUrl}"
            is PAGE_TELEVIZE_SEZNAM -> "/televizeseznam"
            is PAGE_FAVOURITES -> "/odebirane"
            is PAGE_WATCH_LATER -> "/prehrat-pozdeji"
            is PAGE_HISTORY -> "/historie-videi"
            is PAGE_CONTINUE_WATCHING -> "/rozkoukana-videa"
            is PAGE_SETTINGS -> "/nastaveni"
            is PAGE_CHANNEL_DETAIL -> "/videa/$channelUrl"
            is PAGE_SERVICE_DETAIL -> "/sluzba/$serviceUrl"
        }
    }
}
