package cz.obrirel.lib_player.ui

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import cz.obrirel.lib_player.IPlayerEvents
import cz.obrirel.lib_player.R
import cz.obrirel.lib_player.databinding.InfoLayoutBinding
import cz.obrirel.lib_player.databinding.LayoutChaptersBinding
import cz.obrirel.lib_player.databinding.LayoutFollowsBinding
import cz.obrirel.lib_player.databinding.LayoutNextBinding
import cz.obrirel.lib_player.databinding.LayoutTopBinding
import cz.obrirel.lib_player.model.PlayerMedia

/**
 * The info panel over the controls: a pager with a page for the current media and one for each
 * non-empty list of it (following, top, chapters, seasons).
 */
class InfoUi(val binding: InfoLayoutBinding) {

    /**
     * The pages of the panel: layout, title, and the function that fills the page's binding and
     * returns its root.
     */
    enum class InfoPagerEnum(
        val layoutResId: Int,
        val titleResId: Int,
        val initFunction: (ViewDataBinding, PlayerMedia?, IPlayerEvents?) -> View
    ) {
        NOW(R.layout.layout_now, R.string.libplayer_info_now, { b, _, _ -> b.root }),
        FOLLOWS(R.layout.layout_follows, R.string.libplayer_follows, { b, media, listener ->
            (b as LayoutFollowsBinding).recycler.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = FollowingRecyclerAdapter(media?.followingMedia ?: mutableListOf(), listener)
            }
            b.root
        }),
        TOP(R.layout.layout_top, R.string.libplayer_info_top, { b, media, listener ->
            (b as LayoutTopBinding).recycler.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = TopRecyclerAdapter(media?.topMedia ?: mutableListOf(), listener)
            }
            b.root
        }),
        CHAPTERS(R.layout.layout_chapters, R.string.libplayer_info_chapters, { b, media, listener ->
            (b as LayoutChaptersBinding).recycler.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                adapter = ChapterRecyclerAdapter(media?.chapters ?: mutableListOf(), listener)
            }
            b.root
        }),
        NEXT(R.layout.layout_next, R.string.libplayer_info_next, { b, media, listener ->
            (b as LayoutNextBinding).pager.adapter = SeasonPagerAdapter(b.root.context, media, listener)
            b.root
        })
    }

    /**
     * Shows the panel for the media, opened at the page of the given type (the first page when
     * the media has no such page).
     */
    fun show(type: InfoPagerEnum, media: PlayerMedia?, listener: IPlayerEvents?) {
        val adapter = InfoPagerAdapter(binding.root.context, media, listener)
        binding.pager.adapter = adapter
        binding.pager.currentItem = adapter.itemMap[type] ?: 0
        binding.root.visibility = View.VISIBLE
    }

    fun hide() {
        binding.root.visibility = View.GONE
    }
}
