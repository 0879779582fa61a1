package cz.obrirel.lib_player.core

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the video surfaces. A surface may resolve a size larger than this layout (to fill it);
 * the surface is then centred, and what lies outside this layout is cropped.
 */
class SurfaceCroppingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private var surfaceWidth = 0

    private var surfaceHeight = 0

    /**
     * Takes the size the surface resolved; 0 or less lays the children out as a plain FrameLayout.
     */
    fun setSurfaceDimensions(width: Int, height: Int) {
        if (width != surfaceWidth || height != surfaceHeight) {
            surfaceWidth = width
            surfaceHeight = height
            requestLayout()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (surfaceWidth <= 0 || surfaceHeight <= 0) return
        val x = (right - left - surfaceWidth) / 2
        val y = (bottom - top - surfaceHeight) / 2
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child.measuredWidth == surfaceWidth && child.measuredHeight == surfaceHeight) {
                child.layout(x, y, x + surfaceWidth, y + surfaceHeight)
            }
        }
    }
}
