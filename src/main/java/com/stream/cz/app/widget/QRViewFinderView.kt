package com.stream.cz.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import com.journeyapps.barcodescanner.ViewfinderView

/**
 * Viewfinder of [QRView]. After a pairing code is read, [setScanSuccess] frames the scanning area
 * in green and hides the laser until it is reset.
 */
class QRViewFinderView(context: Context, attrs: AttributeSet?) : ViewfinderView(context, attrs) {

    private var scanSuccess = false
    private val successPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f * context.resources.displayMetrics.density
        color = Color.GREEN
    }

    fun setScanSuccess(success: Boolean) {
        scanSuccess = success
        setLaserVisibility(!success)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val frame = framingRect
        if (scanSuccess && frame != null) canvas.drawRect(frame, successPaint)
    }
}
