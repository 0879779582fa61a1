/*
 * Holds one overlay's timing, its chosen creative and its runtime view and animator state. It is
 * built from a JSON object whose seconds are converted to milliseconds. InjectionManager reads the
 * timing fields, fills in end and absoluteStart on first use, and sets isOn, injectionView and
 * animator while the overlay is shown. pauseAnim and resumeAnim save and restore the slide
 * animation position. The companion loads a JSON definition from the app's assets.
 */
package cz.obrirel.lib_player.inject

import android.animation.ObjectAnimator
import android.content.Context
import android.view.View

import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

open class SimpleInjection {

    /**
     * isOn, injectionView and animator are set by InjectionManager while the overlay is displayed.
     */
    var isOn: Boolean = false
    var injectionView: View? = null
    var animator: ObjectAnimator? = null
    var id: String? = null
        protected set
    var duration: Long = 0
        protected set
    var atTime: Long = 0
        protected set
    var afterStart: Long = 0
        protected set
    var beforeEnd: Long = 0
        protected set
    var creative: Creative? = null
        protected set
    protected var animPauseTime: Long = 0
    /**
     * end == 0 means the display window has not been computed yet.
     */
    var absoluteStart: Long = 0
    var end: Long = 0

    constructor() {}

    /**
     * init from json
     * @param data inject json
     */
    constructor(data: JSONObject) {
        id = data.optString("id")
        val start = data.optJSONObject("start")
        val duration = data.optDouble("duration", 0.0)
        // Seconds to milliseconds; for example, 2.5 becomes 2500 and a missing duration gives 0.
        this.duration = (duration * 1000).toLong()

        if (start != null) {
            when (start.optString("type")) {
                "atTime" -> {
                    // A missing "time" gives -1000. For atTime the start is known up front, so
                    // absoluteStart is set here too.
                    this.atTime = (start.optDouble("time", -1.0) * 1000).toLong()
                    absoluteStart = this.atTime
                }
                "afterStart" -> this.afterStart = (start.optDouble("time", -1.0) * 1000).toLong()
                "beforeEnd" -> this.beforeEnd = (start.optDouble("time", -1.0) * 1000).toLong()
            }
        }

        val creatives: JSONArray? = data.optJSONArray("creatives") ?: JSONArray()

        val s = creatives!!.length()
        // Only the first creative whose isSupported is true is kept; if none qualifies, creative
        // stays null.
        for (i in 0 until s) {
            val creative = Creative(creatives.optJSONObject(i))
            if (creative.isSupported) {
                this.creative = creative
                break
            }
        }
    }

    fun setAnimationTime(animTime: Long) {
        animPauseTime = animTime
    }

    fun pauseAnim() {
        val anim = animator
        if (anim != null) {
            // Saves the play position before cancel so resumeAnim can continue from the same
            // point.
            animPauseTime = anim.currentPlayTime
            anim.cancel()
        }
    }

    fun resumeAnim() {
        val anim = animator
        if (anim != null) {
            // start() comes before the seek because it begins playback from zero; setting
            // currentPlayTime afterwards moves it to the saved position.
            anim.start()
            anim.currentPlayTime = animPauseTime
        }
    }

    companion object {

        @Throws(IOException::class)
        fun generateTestInjection(context: Context): JSONObject {
            try {
                // Returns an empty object when the asset cannot be read or does not parse.
                return JSONObject(loadJSONFromAsset(context) ?: return JSONObject())
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            return JSONObject()
        }

        @Throws(IOException::class)
        private fun loadJSONFromAsset(context: Context): String? {
            var json: String? = null
            var `is`: InputStream? = null
            try {
                // Reads the whole "inject.json" asset into one buffer sized by available() and
                // decodes it with the platform default charset.
                `is` = context.assets.open("inject.json")

                val size = `is`.available()

                val buffer = ByteArray(size)

                `is`.read(buffer)

                `is`.close()

                json = String(buffer, Charset.defaultCharset())
            } catch (ex: IOException) {
                ex.printStackTrace()
                return null
            } finally {
                if (`is` != null) {
                    `is`.close()
                }
            }


            return json

        }
    }

}
