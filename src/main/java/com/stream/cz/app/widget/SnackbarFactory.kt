/*
 * Builds long-duration Material snackbars styled for MainActivity. Both public overloads resolve
 * the message text and pass it to one private builder. The builder picks a parent view from the
 * activity manager's state, colours the text white, and stretches the bar to full width with zero
 * side and bottom margins. Inside a coordinator it also anchors the bar to the top of another
 * view. An optional action button runs the supplied lambda, and the returned snackbar is not shown
 * here.
 */
package com.stream.cz.app.widget

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.annotation.StringRes
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.stream.cz.app.R
import com.stream.cz.app.utils.SizeUtils
import com.stream.cz.app.view.MainActivity

/**
 * Snackbar factory around app logic
 */
object SnackbarFactory {

    fun createSnackBar(act: MainActivity, @StringRes textResId: Int, @StringRes actionResId: Int? = null, action: () -> Unit = {}): Snackbar {
        // Resolves textResId through the activity, then builds exactly as the String overload
        // does.
        val text = act.getString(textResId)
        return buildSnackBar(act, text, actionResId, action)
    }

    fun createSnackBar(act: MainActivity, text: String, @StringRes actionResId: Int? = null, action: () -> Unit = {}): Snackbar {
        return buildSnackBar(act, text, actionResId, action)
    }

    private fun buildSnackBar(act: MainActivity, text: String, @StringRes actionResId: Int? = null, action: () -> Unit = {}): Snackbar {
        // Only states 2 and 3 are special-cased; any other state uses main_coordinator with
        // main_navigation as the anchor.
        val hasDetail = act.manager.state == 2
        val hasExpandedPlayer = act.manager.state == 3
        // With state 3 the snackbar starts from the window's content root instead of
        // main_coordinator, and the anchoring step below is skipped.
        val view: View = if (hasExpandedPlayer) act.window.decorView.findViewById(android.R.id.content) else act.findViewById<CoordinatorLayout>(R.id.main_coordinator)

        val ssb = SpannableStringBuilder().append(text)
        // The span covers the whole message, from 0 to text.length, so the text colour does not
        // depend on the snackbar theme.
        ssb.setSpan(ForegroundColorSpan(Color.WHITE), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val snackbar = Snackbar.make(view as ViewGroup, ssb, Snackbar.LENGTH_LONG)
        val params = snackbar.view.layoutParams
        // Params are tried first as CoordinatorLayout params, then as plain margin params, and are
        // otherwise left as they are; only the coordinator branch can anchor.
        val layoutParams = (params as? CoordinatorLayout.LayoutParams)?.apply {
            width = CoordinatorLayout.LayoutParams.MATCH_PARENT
            leftMargin = 0
            rightMargin = 0
            bottomMargin = 0
            if (!hasExpandedPlayer) {
                // Sits above the sheet (the player at its top) when state is 2, otherwise above
                // main_navigation. The sheet stays in the coordinator when the player goes fullscreen.
                setAnchorId(if (hasDetail) R.id.view_sheet_root else R.id.main_navigation)
                anchorGravity = Gravity.TOP
                gravity = Gravity.TOP
            }
        } ?: (snackbar.view.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
            width = CoordinatorLayout.LayoutParams.MATCH_PARENT
            leftMargin = 0
            rightMargin = 0
            bottomMargin = 0
        } ?: snackbar.view.layoutParams

        // The bar is shifted down by the dp_m dimension; this is a translation, so it adds to the
        // anchored position rather than changing margins.
        snackbar.view.translationY = SizeUtils.dimensionSize(act, R.dimen.dp_m).toFloat()
        snackbar.view.setBackgroundColor(ContextCompat.getColor(act, R.color.navigation_ball_bg_color))
        // Reassigning the params makes the view pick up the width, margin and anchor changes made
        // above.
        snackbar.view.layoutParams = layoutParams

        // With no action resource, no button is added and the action lambda is never called.
        if (actionResId != null) {
            snackbar.setAction(actionResId) { action() }
            snackbar.setActionTextColor(Color.WHITE)
        }

        return snackbar
    }

}
