/*
 * Extracts the authorization code and state from a redirect URL. It throws CodeParseException when
 * the server reported an error or when either value is missing or empty.
 */
package cz.obrirel.auth.token.oauth

import android.net.Uri

/**
 * Reads the authorization code and state from the OAuth redirect URL.
 */
class CodeParser {

    @Throws(CodeParseException::class)
    fun parseCodeFromUrl(url: String): Code {
        val uri = Uri.parse(url)
        // The error parameter is checked first, so a redirect that carries both error and code
        // still fails.
        uri.getQueryParameter("error")?.let { throw CodeParseException("OAuth error: $it") }
        val code = uri.getQueryParameter("code")
        if (code.isNullOrEmpty()) {
            throw CodeParseException("No code in redirect")
        }
        val state = uri.getQueryParameter("state")
        if (state.isNullOrEmpty()) {
            throw CodeParseException("No state in redirect")
        }
        return Code(code, state)
    }
}
