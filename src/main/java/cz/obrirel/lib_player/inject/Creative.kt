/*
 * Turns one creative's JSON description into fields: source, content, MIME type, size in pixels or
 * percent, an optional clickthrough URL, and nested CreativePosition and CreativeAnimation objects
 * built from their own sub-objects. Read-only properties pass the nested values through, so
 * callers read margins, centering, gravity and animation settings straight from the Creative. When
 * a nested object is absent, as after the no-argument constructor, those properties return zero,
 * false, null or Gravity.TOP instead.
 */
package cz.obrirel.lib_player.inject

import android.text.TextUtils
import android.view.Gravity
import org.json.JSONObject

class Creative {
    var sourceUrl: String? = null
    var content: String? = null
    var type: String? = null
    var widthPercent = 0
    var width = 0
    var heightPercent = 0
    var height = 0
    var clickUrl: String? = null
    var position: CreativePosition? = null
    var animation: CreativeAnimation? = null

    constructor()

    constructor(data: JSONObject?) {
        if (null != data) {
            sourceUrl = data.optString("src")
            content = data.optString("content")
            type = data.optString("type")
            val widthValue = data.optString("width")
            val heightValue = data.optString("height")
            // A value containing "%" sets only the percent field, and anything else is read as
            // pixels after dropping "px", so exactly one of each pair holds the size: "50%" gives
            // widthPercent 50 and width 0, while "120px" gives width 120 and widthPercent 0.
            if (widthValue.contains("%")) {
                widthPercent = widthValue.replace("%", "").toInt()
                width = 0
            } else {
                widthPercent = 0
                width = widthValue.replace("px", "").toInt()
            }
            if (heightValue.contains("%")) {
                heightPercent = heightValue.replace("%", "").toInt()
                height = 0
            } else {
                heightPercent = 0
                height = heightValue.replace("px", "").toInt()
            }
            // Only the first entry of the click array is read, and clickUrl is set only when its
            // command is "clickthrough" and it has a params object; otherwise clickUrl stays null.
            val clickArray = data.optJSONArray("click")
            if (null != clickArray) {
                val clickData = clickArray.optJSONObject(0)
                if (null != clickData) {
                    val paramsData = clickData.optJSONObject("params")
                    val command = clickData.optString("command")
                    if (paramsData != null && "clickthrough" == command) {
                        clickUrl = paramsData.optString("uri")
                    }
                }
            }
            // Both nested objects are always created when data is present, even without "position"
            // or "animation" keys, so the null fallbacks below apply only to the no-argument
            // constructor.
            position = CreativePosition(data.optJSONObject("position"))
            animation = CreativeAnimation(data.optJSONObject("animation"))
        }
    }

    /**
     * True only for a non-empty source whose type is exactly "image/png".
     */
    val isSupported: Boolean
        get() = !TextUtils.isEmpty(sourceUrl) && "image/png" == type
    val marginTop: Int
        get() = if (position == null) 0 else position!!.marginTop
    val marginLeft: Int
        get() = if (position == null) 0 else position!!.marginLeft
    val marginRight: Int
        get() = if (position == null) 0 else position!!.marginRight
    val marginBottom: Int
        get() = if (position == null) 0 else position!!.marginBottom
    val marginTopPercent: Int
        get() = if (position == null) 0 else position!!.marginTopPercent
    val marginLeftPercent: Int
        get() = if (position == null) 0 else position!!.marginLeftPercent
    val marginRightPercent: Int
        get() = if (position == null) 0 else position!!.marginRightPercent
    val marginBottomPercent: Int
        get() = if (position == null) 0 else position!!.marginBottomPercent
    val isCenterX: Boolean
        get() = if (position == null) false else position!!.centerX
    val isCenterY: Boolean
        get() = if (position == null) false else position!!.centerY
    val animationType: String?
        get() = if (animation == null) null else animation!!.type
    val duration: Long
        get() = if (animation == null) 0 else animation!!.duration
    val direction: Int
        get() = if (animation == null) 0 else animation!!.direction
    val gravity: Int
        get() = if (position == null) Gravity.TOP else position!!.gravity
}
