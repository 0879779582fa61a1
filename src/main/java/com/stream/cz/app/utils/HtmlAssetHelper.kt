/*
 * Reads an HTML template from the app's assets and fills its numbered placeholders with the given
 * strings.
 */
package com.stream.cz.app.utils

import android.content.Context
import java.io.BufferedReader
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader

object HtmlAssetHelper {

    fun getFilledHtml(
        context: Context,
        assetFileName: String,
        vararg replaceOccurrences: String?
    ): String {
        // Stays empty if the asset can't be opened or read, and that empty string is what the
        // caller receives.
        var html = ""
        try {
            val buf = BufferedReader(InputStreamReader(context.assets.open(assetFileName)))
            var line1: String? = buf.readLine()
            val stringBuilder = StringBuilder()
            // Lines are joined without separators, so the asset's line breaks are dropped.
            while (line1 != null) {
                stringBuilder.append(line1)
                line1 = buf.readLine()
            }
            // Replacements run in argument order, so a "{1}" inside the first argument is itself
            // replaced by the second argument.
            html = stringBuilder.toString()
            // "{i}" placeholders are replaced by the i-th argument; null arguments leave them untouched
            replaceOccurrences.forEachIndexed { i, k -> if (k != null) html = html.replace("{$i}", k) }
            buf.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return html
    }
}
