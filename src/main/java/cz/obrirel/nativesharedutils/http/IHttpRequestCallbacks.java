/*
 * Lists the events a running request reports: an error, the status line, each body chunk,
 * completion and upload progress.
 */
package cz.obrirel.nativesharedutils.http;

public interface IHttpRequestCallbacks {

    boolean onError();

    boolean onStatus(int statusCode, String statusText);

    boolean onDataAvailable(byte[] data, int bytesRead);

    boolean onResponseReceived();

    boolean onRequestDataSent(long dataLength, long totalWrittenLength, long remainingLength);
}
