package cz.obrirel.auth.exception

/**
 * Exception returned in Bundle from [SznUserManager.addAccount] or [SznUserManager.getAuthToken]
 * and thrown in [cz.obrirel.auth.internal.AddAccountFuture.doWork] downstream.
 */
class SznRemoteAccountException : Exception {

    /**
     * Unique code name of error.
     */
    val error: String

    /**
     * Error name.
     */
    val errorName: String

    /**
     * Human readable error message.
     */
    val errorMessage: String?

    val errorThrowable: Throwable?

    /**
     * Constructor for default SznAuth errors. See [cz.obrirel.auth.SznUserManager.Error].
     */
    internal constructor(error: String, errorName: String, errorMessage: String?) : super(errorMessage) {
        this.error = error
        this.errorName = errorName
        this.errorMessage = errorMessage
        // errorThrowable is non-null only for instances built from a cause.
        this.errorThrowable = null
    }

    /**
     * Constructor for default SznAuth errors. See [cz.obrirel.auth.SznUserManager.ThrowableError.of].
     */
    internal constructor(cause: Throwable) : super(cause) {
        // For a wrapped cause, error holds cause.toString() and errorMessage may be null.
        this.errorThrowable = cause
        this.error = cause.toString()
        this.errorMessage = cause.message
        // For example, an IOException cause gives errorName "java.io.IOException".
        errorName = cause.javaClass.name
    }
}
