/*
 * Source of a request body, opened as a stream together with its length.
 */
package cz.obrirel.nativesharedutils.http;

public interface IRequestData {
    InputStreamData open();
}
