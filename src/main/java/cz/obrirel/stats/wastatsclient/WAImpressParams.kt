package cz.obrirel.stats.wastatsclient

import cz.obrirel.stats.utils.UUIDGenerator

/**
 * The view, url and id of the last impress. Each impress gets new params with a new id; the other
 * actions carry the current ones until the session ends.
 */
internal class WAImpressParams private constructor(val view: String?, val url: String?, val id: String) {
    companion object {
        @Volatile
        private var current: WAImpressParams? = null

        fun getCurrent(): WAImpressParams? = current

        fun getNew(view: String?, url: String?): WAImpressParams =
            WAImpressParams(view, url, UUIDGenerator.generateUUID()).also { current = it }

        fun clear() {
            current = null
        }
    }
}
