/*
 * Builds a media route controller dialog styled with the library's CustomMediaRouterTheme, which
 * it passes to the base constructor.
 */
package cz.obrirel.lib_player.castv3

import android.content.Context

import androidx.mediarouter.app.MediaRouteControllerDialog

import cz.obrirel.lib_player.R

class PlayerMediaRouteControllerDialog(context: Context) : MediaRouteControllerDialog(
    context,
    R.style.CustomMediaRouterTheme
)
