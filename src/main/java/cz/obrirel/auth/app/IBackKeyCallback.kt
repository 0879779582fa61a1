package cz.obrirel.auth.app

/**
 * Asked by [IBackKeyHandler] when back is pressed; returns true when it consumed the key.
 */
interface IBackKeyCallback {
    fun onBackKeyClicked(): Boolean
}
