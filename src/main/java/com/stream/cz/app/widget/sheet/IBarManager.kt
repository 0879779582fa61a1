/*
 * Supplies the bar view that BarManager reads and moves on each call.
 */
package com.stream.cz.app.widget.sheet

import android.view.View

interface IBarManager {
    fun getBar(): View
}
