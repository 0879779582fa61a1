package com.stream.cz.app.utils

import android.content.Context

/**
 * Set of utility functions for displaying correct size on all devices
 */
object SizeUtils {

    /**
     * @param ctx context
     * @return return height of navigation bar
     */
    fun navigationBarHeight(ctx: Context): Int = barHeight(ctx, "navigation_bar_height")

    /**
     * @param ctx context
     * @return return height of status bar
     */
    fun statusBarHeight(ctx: Context): Int = barHeight(ctx, "status_bar_height")

    /**
     * @param ctx context
     * @param bar actual bar
     * @return return int of given param
     */
    private fun barHeight(ctx: Context, bar: String): Int {
        val resources = ctx.resources
        // Zero is the fallback height whenever the platform has no such dimension, so callers must
        // accept 0.
        var result = 0
        // The identifier is looked up by name in the "android" package; getIdentifier returns 0
        // when the name is unknown on this device.
        val resourceId = resources.getIdentifier(bar, "dimen", "android")
        // The size comes back in whole pixels, converted from the platform dimension for the
        // current density.
        if (resourceId != 0) result = resources.getDimensionPixelSize(resourceId)
        return result
    }

    /**
     * @param ctx context
     * @return return height of whole screen
     */
    fun displayHeight(ctx: Context): Int = ctx.resources.displayMetrics.heightPixels

    /**
     * @param ctx context
     * @return return width of whole screen
     */
    @JvmStatic
    fun displayWidth(ctx: Context): Int = ctx.resources.displayMetrics.widthPixels

    /**
     * @param ctx context
     * @param dimen wanted dimension
     * @return return dimension with int value
     */
    fun dimensionSize(ctx: Context, dimen: Int): Int = ctx.resources.getDimensionPixelSize(dimen)
}
