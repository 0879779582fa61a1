/*
 * Tints drawables with a color filter and builds pressed and focused background selectors for
 * views. The tint methods form two chains: the overloads taking a color resource resolve it to a
 * color and delegate to the ByColor variants. Those variants optionally mutate the drawable, then
 * apply an SRC_ATOP filter that paints the color over the drawable's opaque pixels.
 * getSelectorBackgroundDrawable clones a view's background twice, filters each copy and registers
 * the copies by state. It uses either a plain StateListDrawable or FilterableStateListDrawable,
 * which swaps its own color filter whenever a different child is selected.
 */
package cz.obrirel.kommons.utils

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.SparseArray
import android.view.View
import androidx.core.content.ContextCompat
import cz.obrirel.kommons.kexts.fromApi

/**
 * Utils for tinting icons.
 *
 */
object TintUtils {

    /**
     * JvmOverloads also gives Java callers a three-argument version in which copy is false.
     */
    @JvmOverloads
    fun getTintedDrawable(context: Context, iconRes: Int, colorRes: Int, copy: Boolean = false): Drawable? {
        val color = context.resources.getColor(colorRes)
        return getTintedDrawableByColor(context, iconRes, color, copy)
    }

    fun getTintedDrawableByColor(context: Context, iconRes: Int, colorValue: Int, copy: Boolean): Drawable? {
        var icon = ContextCompat.getDrawable(context, iconRes)
        if (copy) {
            // mutate() detaches this drawable's state from other drawables loaded from the same
            // resource, so the tint does not appear on them; without copy the filter may be
            // shared.
            icon = icon!!.mutate()
        }
        // iconRes must resolve to a drawable, or the non-null assertion fails here.
        icon!!.setColorFilter(colorValue, PorterDuff.Mode.SRC_ATOP)
        return icon
    }

    fun getTintedDrawable(context: Context, drawable: Drawable, colorRes: Int, copy: Boolean): Drawable {
        val color = context.resources.getColor(colorRes)
        return getTintedDrawableByColor(context, drawable, color, copy)
    }

    fun getTintedDrawableByColor(context: Context, drawable: Drawable, color: Int, copy: Boolean): Drawable {
        // The parameter is shadowed by a var so that the result of mutate() can replace it.
        var drawable = drawable
        if (copy) {
            drawable = drawable.mutate()
        }
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        return drawable
    }


    /*
     * Create a selector with background colors.
     */
    fun getSelectorBackgroundDrawable(context: Context, view: View, normal: Int, pressed: Int): StateListDrawable {
        // A background without constant state cannot be cloned, so the view is left untouched and
        // an empty selector is returned.
        if (view.background.constantState != null) {
            // Two separate instances are made from the same constant state, one for each color
            // filter.
            val stateFocused = view.background.constantState!!.newDrawable()
            val stateNormal = view.background.constantState!!.newDrawable()
            //filter selected state
            stateFocused.setColorFilter(ContextCompat.getColor(context, pressed), PorterDuff.Mode.SRC_ATOP)
            //filter normal state
            stateNormal.setColorFilter(ContextCompat.getColor(context, normal), PorterDuff.Mode.SRC_ATOP)
            var stateListDrawable = StateListDrawable()

            // older APIs get a drawable that applies the color filter per selected state
            fromApi(Build.VERSION_CODES.LOLLIPOP, {
                // A selector picks the first matching state set, so pressed is checked before
                // focused, and the empty set, which matches every state, must come last.
                stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), stateFocused)
                stateListDrawable.addState(intArrayOf(android.R.attr.state_focused), stateFocused)
                stateListDrawable.addState(intArrayOf(), stateNormal)
            },
                    {
                        val stl = FilterableStateListDrawable()
                        stl.addState(intArrayOf(android.R.attr.state_pressed), stateFocused, PorterDuffColorFilter(ContextCompat.getColor(context, pressed), PorterDuff.Mode.SRC_ATOP))
                        stl.addState(intArrayOf(android.R.attr.state_focused), stateFocused, PorterDuffColorFilter(ContextCompat.getColor(context, pressed), PorterDuff.Mode.SRC_ATOP))
                        stl.addState(intArrayOf(), stateNormal, PorterDuffColorFilter(ContextCompat.getColor(context, normal), PorterDuff.Mode.SRC_ATOP))
                        stateListDrawable = stl
                    })
            view.background = stateListDrawable
            return stateListDrawable
        }
        return StateListDrawable()
    }

    internal class FilterableStateListDrawable : StateListDrawable() {

        /**
         * Mirrors the index StateListDrawable gives each appended child: the first added child is
         * 0, the next 1, and so on.
         */
        private var childrenCount = 0
        private val filterMap = SparseArray<ColorFilter?>()
        private var currIdx = -1

        override fun addState(stateSet: IntArray, drawable: Drawable) {
            super.addState(stateSet, drawable)
            childrenCount++
        }

        fun addState(stateSet: IntArray, drawable: Drawable, colorFilter: ColorFilter) {
            // The index is read before adding, so the filter is stored under the new child's
            // index; the third call in getSelectorBackgroundDrawable stores the normal filter
            // under 2.
            val idx = childrenCount
            addState(stateSet, drawable)
            filterMap.put(idx, colorFilter)
        }

        override fun selectDrawable(idx: Int): Boolean {
            if (currIdx != idx) {
                // The filter is set before the super call so that the newly selected child is
                // drawn with it.
                setColorFilter(getColorFilterForIdx(idx))
            }

            val changed = super.selectDrawable(idx)
            // If the selection did not change, the filter of the child still shown is restored;
            // while currIdx is still -1 there is no entry, so the filter is cleared.
            return if (!changed) {
                setColorFilter(getColorFilterForIdx(currIdx))
                false
            } else {
                currIdx = idx
                changed
            }
        }

        private fun getColorFilterForIdx(idx: Int): ColorFilter? {
            return filterMap?.get(idx)
        }
    }

}
