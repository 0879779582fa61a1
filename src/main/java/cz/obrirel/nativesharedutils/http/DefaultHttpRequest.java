/*
 * Runs one HTTP request on its own thread with a shared OkHttp client, routed through the Firebase
 * Performance wrapper, and reports to an IHttpRequestCallbacks. The caller configures it with
 * open, setRequestHeader and setFollowRedirects, then calls sendAsync, which stores the body,
 * marks the request busy and starts the thread. run validates the URL, executes the request,
 * reports the status, streams the body in chunks and signals completion. abort may arrive from
 * another thread at any time; once it sets the flag, run stops emitting callbacks.
 */
package cz.obrirel.nativesharedutils.http;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import cz.obrirel.nativesharedutils.NativeCallbackClass;

import java.io.IOException;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@NativeCallbackClass
public class DefaultHttpRequest extends Thread implements IHttpRequest, IDataUploadProgressListener {

    /**
     * In OkHttp, timeouts of zero mean no limit. Per-call clients are derived from this one with
     * newBuilder, so they share its connection pool.
     */
    private static final OkHttpClient sHttpClient = new OkHttpClient.Builder().
            connectTimeout(0, TimeUnit.MILLISECONDS).
            readTimeout(0, TimeUnit.MILLISECONDS).
            writeTimeout(0, TimeUnit.MILLISECONDS).
            build();
    private final HashMap<String, String> mRequestProperties = new HashMap<>();
    private final IHttpRequestCallbacks mCallbacks;
    private IRequestData mData;
    private int mHttpMethod;
    private String mUrlString;
    private boolean mBusy = false;
    private boolean mTimeout = false;
    private boolean mAborted = false;
    private Response mResponse;
    private boolean mFollowRedirects = true;
    /**
     * Guards mAborted and most callbacks. Once abort has taken the lock and reported its error, a
     * later check in run or in the upload listener sees the flag and stays silent.
     */
    private final Object mAbortLock = new Object();

    public DefaultHttpRequest(IHttpRequestCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void setTimeout(long timeoutMillis) {
        // Per-request timeouts are ignored.
    }

    @Override
    public void open(int httpMethod, String urlString) {
        mHttpMethod = httpMethod;
        // Only spaces are escaped; for example "a b" becomes "a%20b". Other characters are left
        // for HttpUrl.parse in run to accept or reject.
        mUrlString = urlString.replace(" ", "%20");
    }

    @Override
    public void abort(int phase) {
        // Reports the error itself while holding the lock. run's catch blocks then see mAborted
        // and skip their own onError for this abort.
        synchronized (mAbortLock) {
            mAborted = true;
            mCallbacks.onError();
        }
    }

    @Override
    public void setRequestHeader(String headerKey, String headerValue) {
        mRequestProperties.put(headerKey, headerValue);
    }

    @Override
    public String getResponseHeader(String key) {
        if (mResponse == null) {
            return null;
        }

        return mResponse.header(key);
    }

    @Override
    public void sendAsync(byte[] data) {
        mData = createRequestData(data);
        setBusy(true);
        // A Thread can be started only once, so each instance carries a single request; a second
        // sendAsync throws IllegalThreadStateException.
        start();
    }

    @Override
    public void sendAsync(String data) {
        mData = createRequestData(data);
        setBusy(true);
        start();
    }

    protected IRequestData createRequestData(byte[] bytes) {
        return new ByteData(bytes);
    }

    protected IRequestData createRequestData(String str) {
        throw new UnsupportedOperationException("Not implemented!");
    }

    /**
     * Set true by sendAsync before the thread starts, and set false when run returns normally, so
     * isBusy stays true for the whole request.
     */
    public synchronized void setBusy(boolean isBusy) {
        mBusy = isBusy;
    }

    @Override
    public synchronized boolean isBusy() {
        return mBusy;
    }

    @Override
    public void setFollowRedirects(boolean followRedirects) {
        mFollowRedirects = followRedirects;
    }

    public synchronized void setTimeouted(boolean isTimeouted) {
        mTimeout = isTimeouted;
    }

    @Override
    public boolean isTimeout() {
        return mTimeout;
    }

    public void run() {
        // HttpUrl.parse returns null for a malformed URL, so a null, empty or unparsable URL ends
        // the request with onError, unless the request was already aborted.
        if (mUrlString == null || mUrlString.isEmpty() || HttpUrl.parse(mUrlString) == null) { // missing or malformed url
            if (!mAborted)
                mCallbacks.onError();
            setBusy(false);
            return;
        }

        InputStream inputStream = null;

        try {
            synchronized (mAbortLock) {
                if (mAborted)
                    throw new AbortException();
            }
            Request request;
            Request.Builder builder = new Request.Builder().
                    url(mUrlString);

            for (Map.Entry<String, String> entry : mRequestProperties.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }

            String contentType = getContentType();

            // A method code outside the five constants leaves the builder at its GET default. The
            // three body methods read mData together with the content type found among the
            // headers.
            switch (mHttpMethod) {
                case IHttpRequest.HTTP_METHOD_GET:
                    builder.get();
                    break;
                case IHttpRequest.HTTP_METHOD_HEAD:
                    builder.head();
                    break;
                case IHttpRequest.HTTP_METHOD_POST:
                    builder.post(new RequestDataRequestBody(mData, contentType, this));
                    break;
                case IHttpRequest.HTTP_METHOD_DELETE:
                    builder.delete(new RequestDataRequestBody(mData, contentType, this));
                    break;
                case IHttpRequest.HTTP_METHOD_PUT:
                    builder.put(new RequestDataRequestBody(mData, contentType, this));
                    break;
            }

            request = builder.build();

            // Redirect handling is a client setting rather than a request setting, so a client is
            // derived for each call to apply mFollowRedirects.
            mResponse = FirebasePerfOkHttpClient.execute(sHttpClient.newBuilder().
                    followRedirects(mFollowRedirects).
                    followSslRedirects(mFollowRedirects).
                    build().
                    newCall(request));

            int responseCode = mResponse.code();
            String statusText = mResponse.message();

            synchronized (mAbortLock) {
                if (mAborted)
                    throw new AbortException();
                mCallbacks.onStatus(responseCode, statusText);
            }

            inputStream = mResponse.body().byteStream();

            // The same 1024-byte buffer is passed to every onDataAvailable call, and only its
            // first read bytes are valid, so a callback must copy whatever it keeps before
            // returning.
            byte[] buffer = new byte[1024];

            int read;

            while (-1 != (read = inputStream.read(buffer))) {
                synchronized (mAbortLock) {
                    if (mAborted)
                        throw new AbortException();
                    mCallbacks.onDataAvailable(buffer, read);
                }
            }

            inputStream.close();
            synchronized (mAbortLock) {
                if (mAborted)
                    throw new AbortException();
                mCallbacks.onResponseReceived();
            }
        } catch (SocketTimeoutException e) {
            synchronized (mAbortLock) {
                if (!mAborted) {
                    setTimeouted(true);
                    mCallbacks.onError();
                }
            }
        } catch (SecurityException | IOException e) {
            synchronized (mAbortLock) {
                if (!mAborted) {
                    e.printStackTrace();
                    mCallbacks.onError();
                }
            }
        } catch (AbortException | IllegalArgumentException e) {
            Log.e("NativeHttpRequest", e.toString());
            synchronized (mAbortLock) {
                if (!mAborted) {
                    e.printStackTrace();
                    mCallbacks.onError();
                }
            }
        } finally {
            // Closes the stream and the response on every outcome. Closing a stream that was
            // already closed after the read loop has no effect.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (mResponse != null) {
                    mResponse.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        setBusy(false);
    }

    /**
     * Matches the header name case-insensitively and returns an empty string when none is set. If
     * two names differ only in case, the one iterated last wins, which depends on HashMap order.
     */
    protected String getContentType() {
        String contentType = "";

        for (Map.Entry<String, String> entry : mRequestProperties.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            if ("content-type".equalsIgnoreCase(key)) {
                contentType = value;
            }
        }

        return contentType;
    }

    /**
     * Forwards upload progress from the request body only while the request is not aborted.
     */
    @Override
    public void onRequestDataSent(long dataLength, long totalWrittenLength, long remainingLength) {
        synchronized (mAbortLock) {
            if (!mAborted)
                mCallbacks.onRequestDataSent(dataLength, totalWrittenLength, remainingLength);
        }
    }

    private static class AbortException extends Exception {
    }

    public interface IErrorLogger {
        void logException(NativeHttpClientException e);
    }
}
