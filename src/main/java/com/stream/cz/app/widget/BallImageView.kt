package com.stream.cz.app.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.stream.cz.app.R

/**
 * An image cut to the navigation ball shape: the app's navigation_ball_mask keeps the drawn image
 * only where the mask is opaque.
 */
class BallImageView : ImageView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var mask: Bitmap? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        isFilterBitmap = true
        isDither = true
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    override fun draw(c: Canvas) {
        // The mask is made in the canvas size before super.draw runs onDraw.
        if (mask?.width != c.width || mask?.height != c.height) {
            mask = ContextCompat.getDrawable(context, R.drawable.navigation_ball_mask)?.let { d ->
                Bitmap.createBitmap(c.width, c.height, Bitmap.Config.ARGB_8888).also {
                    d.bounds = Rect(0, 0, c.width, c.height)
                    d.draw(Canvas(it))
                }
            }
        }
        super.draw(c)
    }

    override fun onDraw(c: Canvas) {
        val count = c.saveLayer(0f, 0f, c.width.toFloat(), c.height.toFloat(), null)
        super.onDraw(c)
        mask?.let { c.drawBitmap(it, 0f, 0f, paint) }
        c.restoreToCount(count)
    }
}
