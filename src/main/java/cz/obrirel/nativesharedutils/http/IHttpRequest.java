/*
 * Declares the operations of one asynchronous HTTP request: configure it with open and headers,
 * start it with sendAsync, then poll isBusy and isTimeout.
 */
package cz.obrirel.nativesharedutils.http;

public interface IHttpRequest {

    /**
     * Method codes passed to open; DefaultHttpRequest.run maps each one to the matching OkHttp
     * builder call.
     */
    static final int HTTP_METHOD_GET = 0;
    static final int HTTP_METHOD_POST = 1;
    static final int HTTP_METHOD_HEAD = 2;
    static final int HTTP_METHOD_DELETE = 3;
    static final int HTTP_METHOD_PUT = 4;

    void setTimeout(long timeoutMillis);

    void open(int httpMethod,
              String urlString);

    void abort(int phase);

    void setRequestHeader(String headerKey,
                          String headerValue);

    String getResponseHeader(String key);

    void sendAsync(byte[] data);

    void sendAsync(String data);

    boolean isTimeout();

    boolean isBusy();

    void setFollowRedirects(boolean followRedirects);
}
