package cz.obrirel.auth.app

/**
 * Hands the back key to registered [IBackKeyCallback]s.
 */
interface IBackKeyHandler {
    fun addCallback(callback: IBackKeyCallback)

    fun removeCallback(callback: IBackKeyCallback)
}
