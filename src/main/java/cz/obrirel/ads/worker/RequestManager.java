package cz.obrirel.ads.worker;

import android.content.Context;

import cz.obrirel.ads.model.BaseModel;
import cz.obrirel.ads.request.BaseRequest;
import cz.obrirel.ads.response.Response;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Process-wide singleton that owns the thread pool all requests run on.
 */
public final class RequestManager<R extends BaseRequest> {

    private static final RequestManager INSTANCE = new RequestManager();

    private final ExecutorService downloadThreadPool;

    private RequestManager() {
        int NUM_CPUS = Runtime.getRuntime().availableProcessors();
        // between 2 and 6 threads
        int poolSize = Math.min(NUM_CPUS - 1, 6);
        poolSize = Math.max(2, poolSize);
        // A fixed pool queues extra submissions without bound instead of adding threads.
        downloadThreadPool = Executors.newFixedThreadPool(poolSize);
    }

    public static RequestManager get() {
        return INSTANCE;
    }

    /**
     * Submits and runs given request
     *
     * @param context context for the worker
     * @param request request to run
     * @return future object
     */
    public Future<?> run(Context context, R request) {
        AbstractWorker worker = new HttpWorker.WorkerBuilder(context).setRequest(request).build();
        return downloadThreadPool.submit(worker);
    }

    /**
     * Builds the worker without submitting it, so the caller chooses where it runs.
     */
    public Callable<?> get(Context context, R request) {
        return new HttpWorker.WorkerBuilder(context).setRequest(request).build();
    }


    /**
     * Submits runnable
     *
     * @param runnable runnable to execute
     */
    public void run(Runnable runnable) {
        downloadThreadPool.execute(runnable);
    }

    /**
     * Returns executor service
     *
     * @return executor service
     */
    public ExecutorService getExecutorService() {
        return downloadThreadPool;
    }

    public void clearAll() {
        //nothing to do
    }

    public void clearRequest(R request) {
        //nothing to do
    }


    public interface IRequestHandler<T extends BaseModel, R extends Response<T>> {
        void done(R response, int id, boolean fromCache);
    }
}
