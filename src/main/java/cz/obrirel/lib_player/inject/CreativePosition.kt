/*
 * Converts x and y placement objects from JSON into margins and a Gravity mask for an overlay.
 * Each axis has an origin naming the edge it is measured from and a value in percent or pixels.
 * The origin decides both which margin field receives the value and which gravity bits are set.
 */
package cz.obrirel.lib_player.inject

import android.view.Gravity
import org.json.JSONObject

/**
 * Creative position.
 *
 * @param data JSON data of the position.
 * @constructor Create [CreativePosition] instance.
 */
class CreativePosition
/**
 * Creates [CreativePosition] from JSON object.
 * @param data data object
 */
constructor(data: JSONObject?) {
    var marginLeftPercent = 0
    var marginRightPercent = 0
    var marginLeft = 0
    var marginRight = 0
    var marginTopPercent = 0
    var marginBottomPercent = 0
    var marginTop = 0
    var marginBottom = 0
    internal var centerX = false
    internal var centerY = false

    /**
     * Gravity and orientation of overlay.
     */
    var gravity = 0

    constructor() : this(null)

    init {
        if (null != data) {
            val xPosData = data.optJSONObject("x")
            val yPosData = data.optJSONObject("y")
            // Both axes must be present; if either is missing, every field keeps its default,
            // including gravity 0.
            if (null != xPosData && null != yPosData) {
                val xOrigin = xPosData.optString("origin")
                val yOrigin = yPosData.optString("origin")
                val xValue = xPosData.optString("value")
                val yValue = yPosData.optString("value")
                // The origin picks which side gets the value and the other side stays 0: x origin
                // "right" with "10%" gives marginRightPercent 10 and marginLeftPercent 0, and an
                // origin that is neither left nor right sets neither.
                if (xValue.contains("%")) {
                    marginLeftPercent = if ("left" == xOrigin) xValue.replace("%", "").toInt() else 0
                    marginRightPercent = if ("right" == xOrigin) xValue.replace("%", "").toInt() else 0
                } else {
                    marginLeft = if ("left" == xOrigin) xValue.replace("px", "").toInt() else 0
                    marginRight = if ("right" == xOrigin) xValue.replace("px", "").toInt() else 0
                }
                if (yValue.contains("%")) {
                    marginTopPercent = if ("top" == yOrigin) yValue.replace("%", "").toInt() else 0
                    marginBottomPercent = if ("bottom" == yOrigin) yValue.replace("%", "").toInt() else 0
                } else {
                    marginTop = if ("top" == yOrigin) yValue.replace("px", "").toInt() else 0
                    marginBottom = if ("bottom" == yOrigin) yValue.replace("px", "").toInt() else 0
                }
                centerX = xPosData.optBoolean("center")
                centerY = yPosData.optBoolean("center")
                // Any y origin other than "bottom" counts as TOP, and any x origin other than
                // "left" counts as RIGHT, so x "right" with y "top" gives RIGHT or TOP.
                if ("bottom" == yOrigin) {
                    gravity = gravity or Gravity.BOTTOM
                } else {
                    gravity = gravity or Gravity.TOP
                }
                if ("left" == xOrigin) {
                    gravity = gravity or Gravity.LEFT
                } else {
                    gravity = gravity or Gravity.RIGHT
                }
            }
        }
    }
}
