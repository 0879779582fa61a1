/*
 * RecyclerView that, once it intercepts a gesture, asks its parents to stop intercepting that
 * gesture.
 */
package com.stream.cz.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class PromoRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    RecyclerView(context, attrs, defStyleAttr) {

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        val v = super.onInterceptTouchEvent(e)

        // Parents are blocked only when super intercepts; otherwise their interception is
        // unchanged.
        if (v) parent.requestDisallowInterceptTouchEvent(true)
        return v
    }
}
