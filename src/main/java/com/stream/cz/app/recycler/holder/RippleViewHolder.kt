/*
 * Resolves the theme's selectableItemBackground into a resource id once, at construction, for
 * subclasses to set as a background.
 */
package com.stream.cz.app.recycler.holder

import android.util.TypedValue
import android.view.View
import androidx.databinding.ViewDataBinding

abstract class RippleViewHolder<M,B: ViewDataBinding>(item: View): BaseViewHolder<M?, B>(item) {
    protected val ripple: Int

    init {
        val outValue = TypedValue()
        itemView.context.theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)
        ripple = outValue.resourceId
    }
}
