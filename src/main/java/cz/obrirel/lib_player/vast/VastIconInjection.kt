/*
 * Turns a VAST icon into a timed overlay injection. The icon's timing and placement fill a
 * creative anchored top-start. View and click events are forwarded to the icon, and a click first
 * opens its click-through URI.
 */
package cz.obrirel.lib_player.vast

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import cz.obrirel.lib_player.inject.Creative
import cz.obrirel.lib_player.inject.CreativeAnimation
import cz.obrirel.lib_player.inject.CreativePosition
import cz.obrirel.lib_player.inject.SimpleInjection

class VastIconInjection(private val icon: NIcon) : SimpleInjection() {

    init {
        // Offset and duration are treated as seconds and converted to milliseconds; e.g. offset 5
        // gives atTime 5000.
        atTime = icon.offset.toLong() * 1000
        duration = icon.duration.toLong() * 1000
        val creativePosition = CreativePosition()
        creativePosition.gravity = Gravity.TOP or Gravity.START
        creativePosition.marginLeftPercent = icon.xPosition
        creativePosition.marginTopPercent = icon.yPosition

        val c = Creative()
        c.position = creativePosition
        c.width = icon.width
        c.height = icon.height
        c.sourceUrl = icon.staticResource
        c.clickUrl = icon.iconClicks.clickThrough.uri
        c.animation = CreativeAnimation()
        creative = c
    }

    fun onView(progress: Long, uri: String?) {
        icon.onView(progress, uri)
    }

    fun onClicked(context: Context, progress: Long, uri: String?) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(icon.getIconClicks().getClickThrough().uri))
        // NEW_TASK lets the launch work from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // A failed launch is only logged, so the click is still reported to the icon below.
        try {
            context.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        icon.onClick(progress, uri)
    }

}
