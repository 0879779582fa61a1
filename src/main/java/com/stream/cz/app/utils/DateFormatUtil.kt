/*
 * Turns a Unix timestamp in seconds into a "d. M. yyyy" string using the default locale and time
 * zone.
 */
package com.stream.cz.app.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateFormatUtil {

    fun getDate(timeStamp: Int): String {
        val sdf = SimpleDateFormat("d. M. yyyy")
        val netDate = Date((timeStamp.toLong()) * 1000)
        return SimpleDateFormat("d. M. yyyy", Locale.getDefault()).format(netDate)
    }
}
