/*
 * Bridges a native HTTP request object to a Java IHttpRequest. Configuration and send calls pass
 * straight through, while the request's callbacks come back here and go on to native methods
 * together with the stored native handle. The constructor obtains the IHttpRequest from a static
 * factory and registers this object as its callbacks.
 */
package cz.obrirel.nativesharedutils.http;

public class NativeHttpRequest implements IHttpRequestCallbacks {

    /**
     * Read only in the constructor, so setInstanceFactory affects instances created after it is
     * called, not existing ones.
     */
    private static HttpRequestInstanceFactory sInstanceFactory = new DefaultHttpRequestInstanceFactory();

    private final IHttpRequest mHttpRequest;
    /**
     * Passed unchanged to every native callback. clearNativeObjectHandle sets it to 0, and later
     * callbacks still pass that 0 on.
     */
    private long mNativeObjectHandle;

    public NativeHttpRequest() {
        mHttpRequest = sInstanceFactory.createInstance(this);
    }

    public void setNativeObjectHandle(long handle) {
        mNativeObjectHandle = handle;
    }

    public void clearNativeObjectHandle() {
        mNativeObjectHandle = 0;
    }

    public long getNativeObjectHandle() {
        return mNativeObjectHandle;
    }

    public void open(int method, String url) {
        mHttpRequest.open(method, url);
    }

    public void abort(int phase) {
        mHttpRequest.abort(phase);
    }

    public void setRequestHeader(String headerKey, String headerValue) {
        mHttpRequest.setRequestHeader(headerKey, headerValue);
    }

    public String getResponseHeader(String key) {
        return mHttpRequest.getResponseHeader(key);
    }

    public void setTimeout(long timeoutMillis) {
        mHttpRequest.setTimeout(timeoutMillis);
    }

    public boolean isTimeout() {
        return mHttpRequest.isTimeout();
    }

    public void sendAsync(byte[] data) {
        mHttpRequest.sendAsync(data);
    }

    public void sendAsync(String data) {
        mHttpRequest.sendAsync(data);
    }

    public boolean isBusy() {
        return mHttpRequest.isBusy();
    }

    public void setFollowRedirects(boolean followRedirects) {
        mHttpRequest.setFollowRedirects(followRedirects);
    }

    @Override
    public boolean onError() {
        return onError(mNativeObjectHandle);
    }

    @Override
    public boolean onStatus(int statusCode, String statusText) {
        return onStatus(mNativeObjectHandle, statusCode, statusText);
    }

    @Override
    public boolean onDataAvailable(byte[] data, int bytesRead) {
        return onDataAvailable(mNativeObjectHandle, data, bytesRead);
    }

    @Override
    public boolean onResponseReceived() {
        return onResponseReceived(mNativeObjectHandle);
    }

    @Override
    public boolean onRequestDataSent(long dataLength, long totalWrittenLength, long remainingLength) {
        // Upload progress reaches native code under the name onRequestDataRead.
        return onRequestDataRead(mNativeObjectHandle, dataLength, totalWrittenLength, remainingLength);
    }

    public static void setInstanceFactory(HttpRequestInstanceFactory instanceFactory) {
        sInstanceFactory = instanceFactory;
    }

    /**
     * These methods are synchronized on this object, so callbacks from the request thread and from
     * abort's caller reach native code one at a time.
     */
    private synchronized native boolean onError(
            long nativeObjectHandle);

    private synchronized native boolean onStatus(
            long nativeObjectHandle,
            int statusCode,
            String statusText);

    private synchronized native boolean onDataAvailable(
            long nativeObjectHandle,
            byte[] data,
            int bytesRead);

    private synchronized native boolean onResponseReceived(
            long nativeObjectHandle);

    private synchronized native boolean onRequestDataRead(
            long nativeObjectHandle,
            long dataLength,
            long totalWrittenLength,
            long remainingLength);

    /**
     * Lets callers replace the IHttpRequest implementation that each new instance wraps.
     */
    public interface HttpRequestInstanceFactory {
        IHttpRequest createInstance(IHttpRequestCallbacks callbacks);
    }
}
