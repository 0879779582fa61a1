/*
 * Holds one shared tracking manager with a fixed thread pool, created when the class loads. The
 * visible and served logging entry points take an advert and a tracking callback.
 */
package cz.obrirel.ads;

import cz.obrirel.ads.model.Ad;
import cz.obrirel.ads.request.BaseRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AdLogManager<R extends BaseRequest> {

    /**
     * Created eagerly; get returns this same instance on every call.
     */
    private static final AdLogManager INSTANCE = new AdLogManager();

    /**
     * Returns singleton instance.
     *
     * @return Returns singleton instance.
     */
    public static AdLogManager get() {
        return INSTANCE;
    }

    private final ExecutorService threadPool;

    public AdLogManager() {
        // Pool size is processors minus one, clamped to 2..4. With 8 cores, min(7, 4) gives 4;
        // with 2 cores, min(1, 4) gives 1, and max lifts it to 2.
        int count = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
        threadPool = Executors.newFixedThreadPool(count);
    }

    public void logVisible(Ad ad, ITrackingCallback logRequestCallback) {

    }

    public void logServed(Ad ad, ITrackingCallback logRequestCallback) {

    }
}
