package cz.obrirel.kommons.kexts

import android.os.Build

/**
 * Runs [atLeast] when the device runs API [minApi] or newer.
 */
fun fromApi(minApi: Int, atLeast: () -> Unit) {
    if (Build.VERSION.SDK_INT >= minApi) atLeast()
}

/**
 * Runs [atLeast] when the device runs API [minApi] or newer, else [below].
 */
fun fromApi(minApi: Int, atLeast: () -> Unit, below: () -> Unit) {
    if (Build.VERSION.SDK_INT >= minApi) atLeast() else below()
}

/**
 * The value of [atLeast] on API [minApi] or newer, else that of [below]; only the chosen one is evaluated.
 */
fun <T> valueByApiSafe(minApi: Int, atLeast: () -> T, below: () -> T): T =
    if (Build.VERSION.SDK_INT >= minApi) atLeast() else below()
