/*
 * Lets OkHttp upload an IRequestData as a request body with an optional content type. mData.open
 * is called once by contentLength and again by each writeTo, so each call must yield a fresh
 * stream.
 */
package cz.obrirel.nativesharedutils.http;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Request body that streams an IRequestData and reports each written chunk to the listener.
 */
public class RequestDataRequestBody extends RequestBody {
    private final IRequestData mData;
    private final MediaType mContentType;
    private final IDataUploadProgressListener mListener;

    public RequestDataRequestBody(IRequestData data, String contentType, IDataUploadProgressListener listener) {
        mData = data;
        // A null type gives a body without a content type, and MediaType.parse also gives null for
        // a string it cannot parse.
        mContentType = contentType == null ? null : MediaType.parse(contentType);
        mListener = listener;
    }

    @Override
    public MediaType contentType() {
        return mContentType;
    }

    @Override
    public long contentLength() throws IOException {
        InputStreamData data = mData.open();
        data.inputStream.close();
        return data.dataLength;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        InputStreamData data = mData.open();
        long written = 0;
        byte[] buffer = new byte[1024];
        int read;
        try (InputStream inputStream = data.inputStream) {
            while (-1 != (read = inputStream.read(buffer))) {
                sink.write(buffer, 0, read);
                written += read;
                // With dataLength 2500 and full 1024-byte reads, the listener gets (2500, 1024,
                // 1476), then (2500, 2048, 452), then (2500, 2500, 0); shorter reads give more
                // calls.
                mListener.onRequestDataSent(data.dataLength, written, data.dataLength - written);
            }
        }
    }
}
