package cz.obrirel.nativesharedutils.http;

/**
 * The factory NativeHttpRequest uses unless another is set: one DefaultHttpRequest per request.
 */
public class DefaultHttpRequestInstanceFactory implements NativeHttpRequest.HttpRequestInstanceFactory {

    @Override
    public IHttpRequest createInstance(IHttpRequestCallbacks callbacks) {
        return new DefaultHttpRequest(callbacks);
    }
}
