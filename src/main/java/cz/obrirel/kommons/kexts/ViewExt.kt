/*
 * Kotlin extensions that read or change a view's visibility, layout params, padding and margins,
 * and find its activity.
 */
package cz.obrirel.kommons.kexts

import android.app.Activity
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup

/**
 * VISIBLE when [visible], else GONE.
 */
fun View.setVisible(visible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view takes no space in layout.
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Both INVISIBLE and GONE read as false.
 */
fun View.getVisible(): Boolean = visibility == View.VISIBLE

/**
 * The activity this view's context belongs to, unwrapping context wrappers; null when there is none.
 */
fun View.getActivity(): Activity? {
    var ctx = context
    // Activity is itself a ContextWrapper, so it is tested before unwrapping; the loop stops at
    // the first context that is not a wrapper.
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}

fun View.setLpwidth(width: Int) {
    // Nothing happens when the view has no layout params yet; reassigning them makes the view lay
    // out again.
    layoutParams = layoutParams?.also { it.width = width }
}

fun View.setLpheight(height: Int) {
    layoutParams = layoutParams?.also { it.height = height }
}

fun View.setPaddingLeft(padding: Int) = setPadding(padding, paddingTop, paddingRight, paddingBottom)

fun View.setPaddingRight(padding: Int) = setPadding(paddingLeft, paddingTop, padding, paddingBottom)

fun View.setPaddingTop(padding: Int) = setPadding(paddingLeft, padding, paddingRight, paddingBottom)

fun View.setPaddingBottom(padding: Int) = setPadding(paddingLeft, paddingTop, paddingRight, padding)

/**
 * Only margin-capable params are changed; other kinds are left as they are.
 */
private fun View.updateMargins(update: ViewGroup.MarginLayoutParams.() -> Unit) {
    (layoutParams as? ViewGroup.MarginLayoutParams)?.let {
        it.update()
        layoutParams = it
    }
}

fun View.setLeftMargin(margin: Int) = updateMargins { leftMargin = margin }

fun View.setTopMargin(margin: Int) = updateMargins { topMargin = margin }

fun View.setBottomMargin(margin: Int) = updateMargins { bottomMargin = margin }

fun View.getLeftMargin(): Int = (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0

fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}
