/*
 * Links the factory to the themed dialog: when the framework asks this fragment for its controller
 * dialog, it builds a new PlayerMediaRouteControllerDialog from the context.
 */
package cz.obrirel.lib_player.castv3

import android.content.Context
import android.os.Bundle

import androidx.mediarouter.app.MediaRouteControllerDialog
import androidx.mediarouter.app.MediaRouteControllerDialogFragment

/**
 * Custom media route controller dialog fragment
 *
 */
class PlayerMediarouteControllerDialogFragment : MediaRouteControllerDialogFragment() {

    override fun onCreateControllerDialog(
        context: Context,
        savedInstanceState: Bundle?
    ): MediaRouteControllerDialog {
        // savedInstanceState is not passed on, so the dialog is built from the context alone.
        return PlayerMediaRouteControllerDialog(context)
    }
}
