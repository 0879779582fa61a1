/*
 * Runs a suspending remote call and returns its result, logging start, error and end under the
 * given tag while the manager's remote-access logging flag is on.
 */
package cz.obrirel.auth

import android.util.Log

internal class RunRemoteBlockingInnerLambda(
        private val tag: String,
        private val block: suspend () -> Any
) {
    suspend operator fun invoke(): Any {
        if (SznAccountManager.REMOTE_ACCESS_LOG_ENABLED) {
            Log.d("SznAccountManager", "RemoteApi start: $tag")
        }
        try {
            return block()
        } catch (e: Exception) {
            if (SznAccountManager.REMOTE_ACCESS_LOG_ENABLED) {
                Log.e("SznAccountManager", "RemoteApi error: $tag - $e")
            }
            // The exception is rethrown after logging, so callers still see the failure.
            throw e
        } finally {
            if (SznAccountManager.REMOTE_ACCESS_LOG_ENABLED) {
                Log.d("SznAccountManager", "RemoteApi end: $tag")
            }
        }
    }
}
