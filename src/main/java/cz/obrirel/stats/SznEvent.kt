/*
 * Factory functions that wrap a name in the matching ActionEvent, ActionImpress or ActionError,
 * with no params set.
 */
package cz.obrirel.stats

/**
 * Creates the events that SznStats logs.
 */
object SznEvent {
    fun createEvent(action: String): ActionEvent = ActionEvent(action)

    fun createImpress(viewId: String): ActionImpress = ActionImpress(viewId)

    fun createError(label: String, stackTrace: String?): ActionError = ActionError(label, stackTrace)
}
