/*
 * Pairs a request body stream with its length in bytes; both are fixed at construction.
 */
package cz.obrirel.nativesharedutils.http;

import java.io.InputStream;

public class InputStreamData {
    public final InputStream inputStream;
    public final long dataLength;

    public InputStreamData(InputStream inputStream, long dataLength) {
        this.inputStream = inputStream;
        this.dataLength = dataLength;
    }
}
