/*
 * Holds small helpers for the purchase screens: dp to pixel conversion, a visibility toggle and a
 * Gson factory.
 */
package cz.obrirel.inapppurchase

import android.content.Context
import android.util.TypedValue
import android.view.View
import com.google.gson.Gson
import kotlin.math.roundToInt

object PurchaseUtils {

    @JvmStatic
    fun convetrDpToPx(context: Context, valueDp: Float): Int {
        // The result is dp times the display density, rounded to the nearest integer: 8 dp at
        // density 2.0 gives 16 px, and 1.5 dp at density 1.5 gives 2.25, which becomes 2.
        val dpValue = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            valueDp,
            context.resources.displayMetrics
        ).roundToInt()
        return dpValue
    }

    @JvmStatic
    fun View.showOrHide(show: Boolean) {
        // GONE rather than INVISIBLE, so a hidden view takes no layout space.
        visibility = if (show) View.VISIBLE else View.GONE
    }

    @JvmStatic
    fun getGson(): Gson {
        // Builds a new Gson on each call.
        return Gson()
    }
}
