/*
 * Selects the hit endpoint URL: a fixed production or test address, or any caller-supplied string.
 */
package cz.obrirel.stats.wastatsclient

sealed class Host {
    abstract val host: String
    internal class Prod: Host() {
        override val host = "https://hits.example/app/hit"
    }
    internal class Test: Host() {
        override val host = "https://hits-test.example/app/hit"
    }
    internal class Custom(override val host: String): Host()
}
