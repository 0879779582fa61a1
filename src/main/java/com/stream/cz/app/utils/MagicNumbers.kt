/*
 * Shared constants and context-based lambdas that size paging by device type, using the tablet
 * flag read from resources.
 */
package com.stream.cz.app.utils

import android.content.Context
import com.stream.cz.app.R
import java.util.concurrent.TimeUnit

object MagicNumbers {

    const val SHIMMER_COUNT = 4

    const val UNKNOWN_PLAYOUT_ID = "UNKNOWN_PLAYOUT_ID"

    val REFRESH_MILLIS = TimeUnit.SECONDS.toMillis(45)

    const val PAGING_OFFSET = 2

    const val PAGING_SHIFT = 1

    val isTablet: (Context) -> Boolean = {
        it.resources.getBoolean(R.bool.isTablet)
    }

    /**
     * Tablets get 20 × 2 = 40 and phones get 20 × 1 = 20.
     */
    val DEFAULT_OFFSET: (Context) -> Int = {
        20 * (if (isTablet(it)) PAGING_OFFSET else PAGING_SHIFT)
    }

    /**
     * Integer division truncates before doubling, so a tablet gets 2 × (40 / 3) = 26 and a phone
     * gets 2 × (20 / 3) = 12.
     */
    val NEXT_PAGE: (Context) -> Int = {
        2 * (DEFAULT_OFFSET(it) / 3)
    }
}
