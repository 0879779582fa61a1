/*
 * Holds an icon resource id and a label for one action.
 */
package cz.obrirel.auth.app.accountdialog.viewmodel

class ActionViewModel(val iconRes: Int, val label: String) {
}
