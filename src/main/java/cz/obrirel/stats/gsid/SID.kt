package cz.obrirel.stats.gsid

/**
 * A session id as the SID server hands it out ("sid=<id>"), when it was stored here and the package
 * of the app it came from.
 */
data class SID(val sidCookie: String, val localUpdateTime: Long, val originPackageId: String) {
    /**
     * The id without the cookie's "sid=" prefix, as it is sent back to the SID server.
     */
    val id: String
        get() = sidCookie.replaceFirst("sid=", "")

    /**
     * The id, or null when there is none.
     */
    val sidValue: String?
        get() = id.ifEmpty { null }

    val isEmpty: Boolean
        get() = sidCookie.isEmpty()

    val isNotEmpty: Boolean
        get() = !isEmpty
}
