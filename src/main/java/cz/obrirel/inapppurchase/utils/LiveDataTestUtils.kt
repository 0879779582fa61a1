/*
 * Test helper that blocks the caller until the LiveData emits a value or the timeout passes, then
 * returns that value. With observeForever the current value, if one is set, arrives at once. Like
 * observeForever itself, it must be called on the main thread.
 */
package cz.obrirel.inapppurchase.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

fun <T> LiveData<T>.getOrAwaitValue(
    time: Long = 2,
    timeUnit: TimeUnit = TimeUnit.SECONDS
): T {
    var data: T? = null
    val latch = CountDownLatch(1)
    val observer = object : Observer<T> {
        override fun onChanged(value: T) {
            data = value
            latch.countDown()
            // Detaching after the first call means only the first value is captured.
            this@getOrAwaitValue.removeObserver(this)
        }
    }

    this.observeForever(observer)

    // Defaults to 2 seconds; if no value arrives in time it throws instead of returning null.
    if (!latch.await(time, timeUnit)) {
        throw TimeoutException("LiveData value was never set.")
    }

    // The cast lets a legitimately null value pass when T is nullable.
    @Suppress("UNCHECKED_CAST")
    return data as T
}
