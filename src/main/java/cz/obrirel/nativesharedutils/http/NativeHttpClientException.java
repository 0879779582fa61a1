/*
 * Checked exception for HTTP client failures, with an optional underlying cause.
 */
package cz.obrirel.nativesharedutils.http;

public class NativeHttpClientException extends Exception {

    public NativeHttpClientException(String message) {
        super(message);
    }

    public NativeHttpClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
