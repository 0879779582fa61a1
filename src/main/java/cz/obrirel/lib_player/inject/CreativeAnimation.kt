/*
 * Reads an animation's type from JSON, and its duration and direction from the nested "params"
 * object.
 */
package cz.obrirel.lib_player.inject

import org.json.JSONObject

class CreativeAnimation {
    internal var type: String? = null
    internal var duration: Long = 0
    internal var direction = 0

    constructor() {}
    constructor(data: JSONObject?) {
        if (null != data) {
            type = data.optString("type")
            val paramJson = data.optJSONObject("params")
            if (null != paramJson) {
                duration = paramJson.optLong("duration")
                val directionText = paramJson.optString("direction")
                if (null != directionText) {
                    // Maps direction names to 0 left, 1 top, 2 right and 3 bottom; any other name
                    // keeps the default 0, the same as "left".
                    when (directionText) {
                        "left" -> direction = 0
                        "top" -> direction = 1
                        "right" -> direction = 2
                        "bottom" -> direction = 3
                    }
                }
            }
        }
    }
}
