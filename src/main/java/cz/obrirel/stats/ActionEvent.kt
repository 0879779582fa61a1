package cz.obrirel.stats

/**
 * An action of the user or the app, named by action.
 */
class ActionEvent(val action: String) : SznBaseEvent() {
    override fun toString(): String = "ActionEvent($action)$params"
}
