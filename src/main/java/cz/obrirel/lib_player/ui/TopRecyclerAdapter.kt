/*
 * Routes item clicks from the following-media list adapter to the listener's onTopMediaClicked; a
 * null listener drops the click.
 */
package cz.obrirel.lib_player.ui

import cz.obrirel.lib_player.IPlayerEvents
import cz.obrirel.lib_player.model.PlayerMedia

class TopRecyclerAdapter(
    topMedia: List<PlayerMedia>,
    listener: IPlayerEvents?
) : FollowingRecyclerAdapter(topMedia, listener) {
    override fun onMediaClicked(media: PlayerMedia) {
        listener?.onTopMediaClicked(media)
    }
}
