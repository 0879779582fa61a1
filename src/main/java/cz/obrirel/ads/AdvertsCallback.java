/*
 * Gathers the results of a batch into fixed slots indexed by request position. When the completion
 * flagged as last arrives, it posts the whole list to the main thread at once, so listeners
 * receive a single callback on the UI thread.
 */
package cz.obrirel.ads;

import android.os.Handler;
import android.os.Looper;

import cz.obrirel.ads.response.Response;
import cz.obrirel.ads.worker.RequestManager;

import java.util.Arrays;
import java.util.List;

public class AdvertsCallback<C extends AdLoader.IAdvertsLoader> implements RequestManager.IRequestHandler {

    private final C cb;
    /**
     * Bound to the main looper, so the final success or error runs on the UI thread.
     */
    private final Handler hadler = new Handler(Looper.getMainLooper());
    private List<Response> responses;

    public AdvertsCallback(C cb, int count) {
        this.cb = cb;
        // Arrays.asList gives a fixed-size list: set works, but add throws. Every slot starts as
        // null until its response arrives.
        responses = Arrays.asList(new Response[count]);
    }

    @Override
    public synchronized void done(final Response wrapper, final int index, final boolean last) {
        if (cb == null) {
            return;
        }

        // An index at or past the size is dropped. For example, with 3 slots, index 3 writes
        // nothing and the other slots keep their values.
        if (responses != null && responses.size() > index) {
            responses.set(index, wrapper);
        }

        if (last) {
            hadler.post(() -> {
                // For a nonzero count this is always true, so success fires even when some or all
                // slots are still null.
                if (responses != null && responses.size() > 0) {
                    cb.success(responses);
                } else {
                    cb.error();
                }
            });
        }
    }
}
