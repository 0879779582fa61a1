/*
 * Loads adverts on RequestManager's background threads and reports results through listener
 * interfaces. A single request is submitted, and then a second pooled task blocks on its Future
 * and hands the outcome to an AdvertCallback. A batch is pushed through an
 * ExecutorCompletionService, and one collector task takes results in finish order and files each
 * under its request's position in an AdvertsCallback. That callback then posts the whole list once
 * to the main thread. loadAsSingleRequest first splits one multi-zone request into one request per
 * zone and then uses the batch path.
 */
package cz.obrirel.ads;

import android.content.Context;

import cz.obrirel.ads.model.Ad;
import cz.obrirel.ads.model.BaseModel;
import cz.obrirel.ads.request.AdRequest;
import cz.obrirel.ads.request.BaseRequest;
import cz.obrirel.ads.request.payload.SznJsonObjectPayload;
import cz.obrirel.ads.request.payload.ZoneJsonObjectPayload;
import cz.obrirel.ads.response.Response;
import cz.obrirel.ads.widget.AdvertFrame;
import cz.obrirel.ads.worker.RequestManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CompletionService;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorCompletionService;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AdLoader<R extends BaseRequest> {

    /**
     * Listener for a single request; it receives either a Response or an Error.
     */
    public interface IAdvertLoader<R extends BaseModel> {

        /**
         * Called when advert data has been loaded.
         *
         * @param wrapper Data are wrapped by {@link Response}.
         * @see Response
         */
        void success(Response<R> wrapper);

        /**
         * Called when advert error happened.
         *
         * @param error Error wrapper.
         * @see cz.obrirel.ads.response.Error
         */
        void error(cz.obrirel.ads.response.Error error);
    }

    /**
     * Listener for a batch. The list passed to success holds one slot per submitted request, in
     * submission order, and error carries no detail.
     */
    public interface IAdvertsLoader<R extends BaseModel> {
        void success(List<Response<R>> items);

        void error();
    }

    /**
     * A null request returns silently, and cb is never called. AdvertCallback invokes cb directly,
     * so success and error run on the pooled waiting thread, not the caller's thread.
     */
    public static <T extends BaseModel, REQ extends BaseRequest<T>> void loadRequest(Context context, REQ req, IAdvertLoader<T> cb) {
        if (req == null) {
            return;
        }
        AdvertCallback callback = new AdvertCallback(cb);
        Future<Response<T>> future = RequestManager.get().run(context, req);
        // Blocking on future.get happens inside another pooled task, so the calling thread is
        // never held up.
        RequestManager.get().run(() -> {
            try {
                Response<T> response = future.get();
                // This is skipped when context is null. On failure, interruption or cancellation,
                // cb gets an error.
                if (callback != null && context != null) {
                    callback.done(response, 0, true);
                }
            } catch (ExecutionException | InterruptedException e) {
                e.printStackTrace();
                // On interruption the request may still be running; cancel(true) asks it to stop.
                // On an already failed future, cancel has no effect.
                future.cancel(true);
                callback.done(cz.obrirel.ads.response.Error.create(Collections.singletonList("Error"), null), 0, true);
            } catch (CancellationException e) {
                e.printStackTrace();
                callback.done(cz.obrirel.ads.response.Error.create(Collections.singletonList("Error"), null), 0, true);
            }
        });
    }

    /**
     * Convenience overload that takes the Context from the frame, so frame must not be null.
     */
    public static <T extends BaseModel, REQ extends BaseRequest<T>> void loadRequest(final AdvertFrame frame, REQ req, IAdvertLoader<T> cb) {
        loadRequest(frame.getContext(), req, cb);
    }

    /**
     * The payload must be an SznJsonObjectPayload, or the cast throws ClassCastException. For
     * example, a payload whose "zones" array holds 3 entries becomes 3 requests, each identical
     * except that its zones are replaced by that single entry. Results then arrive as one list in
     * zone order.
     */
    public static void loadAsSingleRequest(Context context, AdRequest req, IAdvertsLoader<Ad> cb) {
        if (req == null) {
            return;
        }

        List<AdRequest> srequests = new ArrayList<>();
        // A null JSON node or a missing or empty "zones" array produces no requests, which leads
        // to the error branch below.
        JSONObject node = ((SznJsonObjectPayload) req.getPayloadRaw()).get();
        if (node != null) {
            JSONArray array = node.optJSONArray("zones");
            if (array != null && array.length() > 0) {
                JSONObject object;
                for (int i = 0; i < array.length(); i++) {
                    object = array.optJSONObject(i);
                    AdRequest.Builder builder = new AdRequest.Builder(req);
                    SznJsonObjectPayload p = (SznJsonObjectPayload) req.getPayloadRaw();
                    SznJsonObjectPayload.Builder b = new SznJsonObjectPayload.Builder(p);
                    b.replaceZones(new ZoneJsonObjectPayload.Builder(object).build());
                    builder.payload(b);
                    srequests.add(builder.build());
                }
            }
        }
        // With no zones the list is empty and cb gets an error.
        if (srequests.isEmpty()) {
            if (cb != null) {
                cb.error();
            }
            return;
        }
        loadRequest(context, srequests, cb);
    }

    /**
     * A null list returns silently. Submitting through a completion service lets results be
     * consumed as they finish, rather than waiting on the slowest request first.
     */
    public static void loadRequest(Context context, List<AdRequest> reqs, IAdvertsLoader<Ad> cb) {
        if (reqs == null) {
            return;
        }

        CompletionService<Response<Ad>> cs = new ExecutorCompletionService<>(RequestManager.get().getExecutorService());
        List<Future<Response<Ad>>> futures = new ArrayList<>();
        Future<Response<Ad>> future;
        for (AdRequest r : reqs) {
            future = cs.submit(RequestManager.get().get(context, r));
            if (future != null) {
                futures.add(future);
            }
        }

        // Slots are sized to the futures actually collected, so each index from indexOf fits.
        AdvertsCallback callback = new AdvertsCallback(cb, futures.size());

        // The collector makes exactly futures.size() take calls. `last` becomes true on the final
        // iteration, whichever request finished last. For example, with 3 requests, delivery fires
        // when i reaches 2.
        RequestManager.get().run(() -> {
            for (int i = 0; i < futures.size(); i++) {
                try {
                    // take blocks until the next submitted task completes, in completion order.
                    Future<Response<Ad>> f = cs.take();
                    Response<Ad> response = f.get();
                    if (callback != null) {
                        // indexOf finds f by equality, mapping a completion back to its submission
                        // slot. For example, the second request finishing first still lands at
                        // index 1.
                        callback.done(response, futures.indexOf(f), i == futures.size() - 1);
                    }
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    // An out-of-range index leaves the failed slot null; the final completion still
                    // delivers the list.
                    callback.done(null, futures.size(), i == futures.size() - 1);
                } catch (CancellationException e) {
                    e.printStackTrace();
                    callback.done(null, futures.size(), i == futures.size() - 1);
                }
            }
        });
    }
}
