package cz.obrirel.stats

/**
 * A shown view; url, query and premises are optional and set by the caller.
 */
class ActionImpress(val view: String) : SznBaseEvent() {
    var url: String? = null
    var query: String? = null
    var premises: Collection<String>? = null

    override fun toString(): String = "ActionImpress($view, $url)$params"
}
