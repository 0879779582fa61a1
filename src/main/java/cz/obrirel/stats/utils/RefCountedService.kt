/*
 * Counts nested start and stop calls, so onStart runs only when the count first reaches one and
 * onStop runs whenever stop leaves it at zero or below.
 */
package cz.obrirel.stats.utils

import android.util.Log

open class RefCountedService {
    private var sessionCount: Int = 0

    fun start() {
        sessionCount++

        if (sessionCount > 1) {
            Log.d(javaClass.simpleName, "Starting, but session is already started: $sessionCount")
        } else {
            onStart()
        }
    }

    fun stop() {
        sessionCount--

        if (sessionCount > 0) return

        onStop()
    }

    protected open fun onStart() {}
    protected open fun onStop() {}
}
