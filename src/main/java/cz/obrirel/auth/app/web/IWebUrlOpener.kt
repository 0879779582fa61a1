package cz.obrirel.auth.app.web

/**
 * Lets callers open links without knowing which browser handles them.
 */
interface IWebUrlOpener
{
    /**
     * Open web URL in custom tabs browser or other application.
     */
    fun openWebUrl(url: String)
}
