package com.stream.cz.app.widget

import android.content.Context
import android.util.AttributeSet
import com.journeyapps.barcodescanner.DecoratedBarcodeView

/**
 * The pairing QR scanner: a DecoratedBarcodeView (layout qr_scanner) whose viewfinder is a
 * [QRViewFinderView].
 */
class QRView : DecoratedBarcodeView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun getViewFinder(): QRViewFinderView = super.getViewFinder() as QRViewFinderView
}
