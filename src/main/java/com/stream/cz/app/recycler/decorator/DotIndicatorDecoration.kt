/*
 * Draws a row of page-indicator dots centred near the bottom of a RecyclerView, on top of its
 * items, and highlights the dot of the first visible item. onDrawOver works out the dot count and
 * layout from the adapter and paints every dot in the inactive color. It then asks the
 * LinearLayoutManager for the first visible position and how far that view has moved off the left
 * edge, and draws the active dot shifted by that eased fraction. Colors, sizes and the looping and
 * accessibility flags are set through the nested Builder. Without an adapter nothing is drawn, and
 * without a LinearLayoutManager or a visible item only the inactive dots appear.
 */
package com.stream.cz.app.recycler.decorator

import android.content.res.Resources
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.stream.cz.app.utils.solve

class DotIndicatorDecoration : RecyclerView.ItemDecoration() {
    private val paint: Paint
    private var acc: Boolean = false
    private var looping: Boolean = false
    private var activeColor: Int = Color.parseColor("#CCFFFFFF")
    private var inactiveColor: Int = Color.parseColor("#4DFFFFFF")
    /**
     * Sizes are given in dp and turned into pixels with the system density; at density 2 this
     * radius is 8 px.
     */
    private var radius: Float = 4 * DENSITY
    private var indicatorPadding: Float = 4 * DENSITY
    /**
     * Computed on each read from the current radius and padding, so later Builder calls to radius
     * or indicatorPadding are taken into account.
     */
    private val itemWidth: Float get() = 2 * radius + indicatorPadding
    private var bottom: Float = 16 * DENSITY


    init {
        // The same Paint is reused for every circle, and its color is set again before each group
        // of draws.
        paint = Paint().apply {
            isAntiAlias = true
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)

        parent.adapter?.apply {
            // The dot count is the adapter's item count minus a value that solve picks from the
            // acc and looping flags.
            val count = this.itemCount - acc.solve(0, looping.solve(2, 0))
            // Padding is counted once per gap between dots, e.g. radius 8, padding 8, count 3 gives
            // 48 + 16 = 64.
            val totalLength: Float = radius * 2 * count + indicatorPadding * Math.max(0, count - 1)
            // Gives the centre of the first dot; for example width 1080, length 64 and radius 8
            // give (1080 - 64) / 2 + 8 = 516.
            val indicatorStartX = (parent.width - totalLength) / 2F + radius
            // Places the dots so that their lower edge sits bottom pixels above the parent's lower
            // edge.
            val indicatorPosY = parent.height - radius - bottom

            // Inactive dots are drawn first so that the active dot paints over one of them.
            drawIndicators(c, indicatorStartX, indicatorPosY, count)

            // find active page (which should be highlighted)
            val layoutManager = parent.layoutManager as? LinearLayoutManager
                    ?: return
            val activePosition = layoutManager.findFirstVisibleItemPosition()
            if (activePosition == RecyclerView.NO_POSITION) {
                return
            }

            // find offset of active page (if the user is scrolling)
            val activeChild = layoutManager.findViewByPosition(activePosition)

            // on swipe the active item will be positioned from [-width, 0]
            // interpolate offset for smooth animation
            val progress = activeChild?.let {
                // Gives the fraction of the page already scrolled off to the left; left -270 and
                // width 1080 give 0.25, which the interpolator then eases.
                INTERPOLATOR.getInterpolation(it.left * -1 / it.width.toFloat())
            } ?: 0f

            highlightIndicator(c, indicatorStartX, indicatorPosY, activePosition, progress, count)
        }
        // This is reached after the apply block was skipped, so nothing was drawn this frame.
        if (parent.adapter == null) Log.e(javaClass.canonicalName, "First set adapter into RecyclerView!!!")
    }

    /*
     * @Param progress value in [0..1]
     */
    private fun highlightIndicator(c: Canvas, indicatorStartX: Float, indicatorPosY: Float,
                                   highlightPosition: Int, progress: Float, count: Int) {
        paint.color = activeColor
        // The adapter position is moved by an offset that solve picks from the looping and acc
        // flags, which turns it into a dot index.
        val activeStart = indicatorStartX + itemWidth * (highlightPosition - looping.solve(acc.solve(0, 1), 0))

        //draw the active indicator
        if (progress == 0f && highlightPosition <= count) {
            // When the page has settled (progress 0), the dot is drawn in its own slot.
            c.drawCircle(activeStart, indicatorPosY, radius, paint)
        } else if (highlightPosition < count) {
            // While the user scrolls, the dot slides toward the next slot; progress 0.5 with
            // itemWidth 24 moves it 12 px to the right.
            val next = activeStart + progress * itemWidth
            c.drawCircle(next, indicatorPosY, radius, paint)
        }
    }

    private fun drawIndicators(c: Canvas, indicatorStartX: Float, indicatorPosY: Float, count: Int) {
        paint.color = inactiveColor
        var start = indicatorStartX
        for (i in 0 until count) {
            c.drawCircle(start, indicatorPosY, radius, paint)
            start += itemWidth
        }
    }

    /**
     * The decoration is created when the Builder is created, and each setter changes that same
     * object. build returns it, so setters called after build still affect it.
     */
    class Builder {
        val indicator: DotIndicatorDecoration = DotIndicatorDecoration()
        fun build() =
                indicator

        fun activeColor(color: Int): Builder {
            indicator.activeColor = color
            return this
        }

        fun activeColor(color: String): Builder {
            // Takes bare hex digits without '#'. Values up to FFFFFFFF are accepted as ARGB.
            indicator.activeColor = color.toLong(RADIX_16).toInt()
            return this
        }

        fun inactiveColor(color: Int): Builder {
            indicator.inactiveColor = color
            return this
        }

        /**
         * This parses the string the same way as activeColor(String); text that is not hex makes
         * toLong throw NumberFormatException.
         */
        fun inactiveColor(color: String): Builder {
            indicator.inactiveColor = color.toLong(RADIX_16).toInt()
            return this
        }

        fun radius(radius: Float): Builder {
            indicator.radius = radius
            return this
        }

        fun indicatorPadding(padding: Float): Builder {
            indicator.indicatorPadding = padding
            return this
        }

        fun bottom(bottom: Float): Builder {
            indicator.bottom = bottom
            return this
        }

        /**
         * The looping and acc flags only feed the solve calls that set the dot count and the
         * active dot's offset.
         */
        fun looping(enable: Boolean): Builder {
            indicator.looping = enable
            return this
        }

        fun accessibility(enable: Boolean): Builder {
            indicator.acc = enable
            return this
        }

    }

    companion object {
        private const val RADIX_16 = 16

        /**
         * This is read once, when the class loads, from the system resources rather than from a
         * view's context.
         */
        private val DENSITY = Resources.getSystem().displayMetrics.density
        private val INTERPOLATOR = AccelerateDecelerateInterpolator()
    }
}
