package cz.obrirel.kommons.kexts

import android.app.Activity
import android.view.View
import android.view.ViewGroup

/**
 * Properties beside the functions of ViewExt.kt; kept in their own file, where their accessors don't clash
 * with setVisible/getVisible on the JVM.
 */
var View.visible: Boolean
    get() = getVisible()
    set(value) = setVisible(value)

val View.activity: Activity?
    get() = getActivity()

val View.leftMargin: Int
    get() = getLeftMargin()

val View.rightMargin: Int
    get() = (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0

/**
 * Both scaleX and scaleY; reads scaleX.
 */
var View.scale: Float
    get() = scaleX
    set(value) {
        scaleX = value
        scaleY = value
    }
