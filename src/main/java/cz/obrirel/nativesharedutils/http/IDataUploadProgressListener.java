/*
 * Receives upload progress as a request body is written.
 */
package cz.obrirel.nativesharedutils.http;

public interface IDataUploadProgressListener {

    void onRequestDataSent(long dataLength, long totalWrittenLength, long remainingLength);
}
