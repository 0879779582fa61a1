/*
 * Clips the image to the shape of a mask drawable. On every pass, draw renders the mask drawable
 * into a fresh bitmap the size of the canvas and sets up a DST_IN paint. super.draw then calls
 * onDraw, which draws the image into an offscreen layer and composites the mask over it, keeping
 * image pixels only where the mask is opaque. This is why the mask must be prepared in draw before
 * onDraw runs.
 */
package cz.obrirel.lib_player.ui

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

import cz.obrirel.lib_player.R

class BallImageView : ImageView {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private var mask: Bitmap? = null
    private var paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun draw(c: Canvas?) {
        if (c == null) return
        ContextCompat.getDrawable(context, R.drawable.libplayer_navigation_ball_mask)?.apply {
            val bitmap = Bitmap.createBitmap(c.width, c.height, Bitmap.Config.ARGB_8888) ?: return
            mask = bitmap
            mask?.let {
                val canvas = Canvas(it)
                bounds = Rect(0, 0, canvas.width, canvas.height)
                draw(canvas)
            }
        }
        paint.isFilterBitmap = true
        paint.isDither = true
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)

        super.draw(c)
    }

    override fun onDraw(c: Canvas) {
        // The layer isolates the image, so DST_IN clears only the image's pixels and not what is
        // already on the canvas; restoreToCount merges the result back.
        val saveCount = c.saveLayer(null, null, Canvas.ALL_SAVE_FLAG)
        super.onDraw(c)
        mask?.let {
            c.drawBitmap(it, 0f, 0f, paint)
        }
        c.restoreToCount(saveCount)
    }

}
