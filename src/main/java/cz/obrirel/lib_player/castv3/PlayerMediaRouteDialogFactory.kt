/*
 * Gives the media router a dialog factory whose controller fragment is
 * PlayerMediarouteControllerDialogFragment, so the controller UI shows the themed dialog.
 */
package cz.obrirel.lib_player.castv3

import androidx.mediarouter.app.MediaRouteControllerDialogFragment
import androidx.mediarouter.app.MediaRouteDialogFactory

/**
 * Custom media route dialog factory
 *
 */
class PlayerMediaRouteDialogFactory : MediaRouteDialogFactory() {
    override fun onCreateControllerDialogFragment(): MediaRouteControllerDialogFragment {
        return PlayerMediarouteControllerDialogFragment()
    }
}
