/*
 * IOException subtype offering the four message and cause constructor combinations that
 * IOException itself has.
 */
package cz.obrirel.cmp.request

import java.io.IOException

class NetworkIOException : IOException {
    constructor() {}
    constructor(message: String) : super(message) {}
    constructor(message: String, cause: Throwable) : super(message, cause) {}
    constructor(cause: Throwable) : super(cause) {}
}
