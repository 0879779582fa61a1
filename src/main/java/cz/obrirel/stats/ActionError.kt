package cz.obrirel.stats

/**
 * An error, named by label, with its stack trace if there is one.
 */
class ActionError(val label: String, val stackTrace: String?) : SznBaseEvent() {
    override fun toString(): String = "ActionError($label)$params"
}
