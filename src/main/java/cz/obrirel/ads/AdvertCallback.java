/*
 * Adapts RequestManager's handler interface to a single-result IAdvertLoader. It ignores index and
 * last, and forwards each response straight to success or error on the calling thread.
 */
package cz.obrirel.ads;

import cz.obrirel.ads.response.Response;
import cz.obrirel.ads.worker.RequestManager;

public class AdvertCallback<C extends AdLoader.IAdvertLoader> implements RequestManager.IRequestHandler {

    private final C cb;

    public AdvertCallback(C cb) {
        this.cb = cb;
    }

    @Override
    public void done(final Response wrapper, final int index, final boolean last) {
        // A null listener makes every completion a no-op.
        if (cb == null) {
            return;
        }

        // A response that is not ok must be an Error instance, or the cast throws
        // ClassCastException.
        if (wrapper.isOk()) {
            cb.success(wrapper);
        } else {
            cb.error((cz.obrirel.ads.response.Error) wrapper);
        }
    }
}
