package cz.obrirel.auth.app.accountdialog

/**
 * Receives the account dialogs' UI events.
 */
interface ISznAccountDialogStats {
    fun onUiEvent(event: SznDialogUiEvent)
}
