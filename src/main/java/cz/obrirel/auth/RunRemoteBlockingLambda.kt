/*
 * Runs the logged remote call while blocking the calling thread until it finishes.
 */
package cz.obrirel.auth

import kotlinx.coroutines.runBlocking

internal class RunRemoteBlockingLambda(
        private val tag: String,
        private val block: suspend () -> Any
) {
    operator fun invoke(): Any? {
        // The block's result is returned, and its exceptions reach the caller.
        return runBlocking { RunRemoteBlockingInnerLambda(tag, block)() }
    }
}
