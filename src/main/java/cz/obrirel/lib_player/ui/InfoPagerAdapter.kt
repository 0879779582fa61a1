/*
 * Supplies the pages of a ViewPager, one per info section of a media item. NOW always comes first,
 * followed by FOLLOWS, TOP, CHAPTERS and NEXT in that order; each of these appears only when its
 * list (following media, top media, chapters, seasons) is non-empty. getCount counts the sections
 * present, and getTypeAtPos uses the same checks to work out which section sits at a position.
 * instantiateItem inflates the section's layout, lets the enum's initFunction fill it from media
 * and listener, and adds the returned view, which also serves as the page key.
 */
package cz.obrirel.lib_player.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewpager.widget.PagerAdapter

import cz.obrirel.lib_player.IPlayerEvents
import cz.obrirel.lib_player.model.PlayerMedia

class InfoPagerAdapter(
    val context: Context,
    val media: PlayerMedia?,
    val listener: IPlayerEvents?
) : PagerAdapter() {

    /**
     * Maps each present section to its position. It is filled once in init from the media given at
     * construction, so it must be declared above the init block.
     */
    val itemMap: HashMap<InfoUi.InfoPagerEnum, Int> = HashMap()

    init {
        // Map each page type to its position.
        for (i in 0 until count) {
            itemMap[getTypeAtPos(i)] = i
        }
    }

    override fun instantiateItem(collection: ViewGroup, position: Int): Any {
        val type = getTypeAtPos(position)
        val view = type.initFunction.invoke(
            createBinding(context, type.layoutResId, collection),
            media, listener
        )
        collection.addView(view)
        return view
    }

    override fun destroyItem(collection: ViewGroup, position: Int, view: Any) {
        collection.removeView(view as View)
    }

    override fun getCount(): Int {
        // A null media still yields one page, NOW.
        return 1 + //Now
            (if (media?.followingMedia?.isNotEmpty() == true) 1 else 0) +
            (if (media?.topMedia?.isNotEmpty() == true) 1 else 0) +
            (if (media?.chapters?.isNotEmpty() == true) 1 else 0) +
            (if (media?.seasons?.isNotEmpty() == true) 1 else 0)
    }

    override fun getPageTitle(position: Int): CharSequence {
        val type = getTypeAtPos(position)
        return context.getString(type.titleResId)
    }

    private fun createBinding(context: Context, id: Int, parent: ViewGroup): ViewDataBinding {
        return DataBindingUtil.inflate(LayoutInflater.from(context), id, parent, false)
    }

    /**
     * Example: with following media empty, top media and chapters filled, and seasons empty, the
     * count is 3. Position 1 is TOP. Position 2 fails the TOP test, which needs following media,
     * and falls through to CHAPTERS.
     */
    fun getTypeAtPos(position: Int): InfoUi.InfoPagerEnum =
        when (position) {
            0 -> InfoUi.InfoPagerEnum.NOW
            1 -> when {
                media?.followingMedia?.isNotEmpty() == true -> InfoUi.InfoPagerEnum.FOLLOWS
                media?.topMedia?.isNotEmpty() == true -> InfoUi.InfoPagerEnum.TOP
                media?.chapters?.isNotEmpty() == true -> InfoUi.InfoPagerEnum.CHAPTERS
                media?.seasons?.isNotEmpty() == true -> InfoUi.InfoPagerEnum.NEXT
                else -> InfoUi.InfoPagerEnum.NOW
            }
            2 -> when {
                media?.topMedia?.isNotEmpty() == true && media.followingMedia.isNotEmpty() -> InfoUi.InfoPagerEnum.TOP
                media?.chapters?.isNotEmpty() == true &&
                    (media.followingMedia?.isNotEmpty() == true || media.topMedia?.isNotEmpty() == true) -> InfoUi.InfoPagerEnum.CHAPTERS
                media?.seasons?.isNotEmpty() == true -> InfoUi.InfoPagerEnum.NEXT
                else -> InfoUi.InfoPagerEnum.NOW
            }
            3 -> when {
                media?.chapters?.isNotEmpty() == true && media.followingMedia?.isNotEmpty() == true &&
                    media.topMedia?.isNotEmpty() == true -> InfoUi.InfoPagerEnum.CHAPTERS
                media?.seasons?.isNotEmpty() == true -> InfoUi.InfoPagerEnum.NEXT
                else -> InfoUi.InfoPagerEnum.NOW
            }
            // Position 4 exists only when all four lists are non-empty, so it is always NEXT.
            4 -> InfoUi.InfoPagerEnum.NEXT
            else -> InfoUi.InfoPagerEnum.NOW
        }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

}
