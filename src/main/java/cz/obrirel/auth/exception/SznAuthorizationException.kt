package cz.obrirel.auth.exception

import java.io.IOException

/**
 * Base class for all exceptions around authorization process
 */
abstract class SznAuthorizationException(errorMessage: String) : IOException(errorMessage) {

    companion object {
        /**
         * A fixed serialVersionUID keeps serialized instances of subclasses compatible.
         */
        private const val serialVersionUID = 1390919064037924892L
    }
}
