/*
 * Extends the standard RecyclerView divider so that each drawable set on it also records that
 * drawable's intrinsic height and width in h and w, which stay 0 until then.
 */
package com.stream.cz.app.recycler.decorator

import android.content.Context
import android.graphics.drawable.Drawable

import androidx.recyclerview.widget.DividerItemDecoration

class DividerDecoration(context: Context, orientation: Int) : DividerItemDecoration(context, orientation) {

    var h: Int = 0
    var w: Int = 0

    override fun setDrawable(drawable: Drawable) {
        super.setDrawable(drawable)
        h = drawable.intrinsicHeight
        w = drawable.intrinsicWidth
    }
}
