/*
 * Sends one asynchronous HTTP GET asking the server what the app should do, then passes the parsed
 * answer or the failure to a listener. execute marks the task running, builds the URL and headers,
 * and enqueues the call. The callback clears the running flag before notifying, so the listener
 * can start a new task from inside its callback. Callbacks run on OkHttp's background thread.
 */
package cz.obrirel.killswitch;

import android.content.Context;
import android.os.Build;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import cz.obrirel.killswitch.model.AbstractResponse;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

class KillswitchTask {
    private boolean mRunning;
    private IResponseListener mListener;

    private Context mContext;

    private static final String OS = "android";
    private static final String API_VERSION = "1";
    /**
     * Yields application/json;version=1, asking for version 1 of the JSON format.
     */
    private static final String ACCEPT_HEADER = "application/json;version=" + API_VERSION;

    KillswitchTask(IResponseListener listener, Context context) {
        mListener = listener;
        this.mContext = context.getApplicationContext();
    }

    public void execute(String appName, String langugae, Killswitch.Store store) {
        // Set before the call is enqueued, so isRunning reports true for the whole time the
        // request is pending.
        this.mRunning = true;
        String url = this.buildURL(appName, store).toString();
        Request request = (new Request.Builder()).url(url).header("Accept", ACCEPT_HEADER).header("Accept-Language", langugae).build();
        OkHttpClient client = new OkHttpClient();
        // FirebasePerfOkHttpClient.enqueue wraps the ordinary enqueue so Firebase Performance
        // Monitoring records the request.
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), new ResponseCallback());
    }

    public boolean isRunning() {
        return this.mRunning;
    }

    private HttpUrl buildURL(String appName, Killswitch.Store store) {
        // Only the scheme, host and port are taken from the base URL; the test host is chosen when
        // the test environment is forced.
        HttpUrl url = HttpUrl.parse(Killswitch.sForceTestEnvironment ? "https://api.killswitch.test.dszn.cz" : "https://api.killswitch.obrirel.cz");
        int versionCode = Killswitch.getVersionCode(mContext);
        HttpUrl.Builder builder = new HttpUrl.Builder();
        builder = builder.scheme(url.scheme()).host(url.host()).port(url.port());
        // Example: app x on GOOGLE with SDK 33 and version code 12 gives the query
        // app=x&store=google&os=android&os_version=33&app_version=12.
        return builder.addQueryParameter("app", appName)
                .addQueryParameter("store", store.toString())
                .addQueryParameter("os", OS)
                .addQueryParameter("os_version", String.valueOf(Build.VERSION.SDK_INT))
                .addQueryParameter("app_version", String.valueOf(versionCode))
                .build();
    }

    private class ResponseCallback implements Callback {
        private ResponseCallback() {
        }

        public void onFailure(Call call, IOException e) {
            // Cleared first, so a listener that checks isRunning sees the task as finished.
            mRunning = false;
            if (KillswitchTask.this.mListener != null) {
                KillswitchTask.this.mListener.onRequestFail(e);
            }

        }

        public void onResponse(Call call, Response response) {
            mRunning = false;

            try {
                // The HTTP status is not examined: any body is parsed, and a missing body,
                // non-JSON text or an exception from initFromResponse all end in onRequestFail.
                JSONObject jsonObject = new JSONObject(response.body().string());
                notifyResponse(AbstractResponse.initFromResponse(jsonObject));
            } catch (Exception e) {
                if (KillswitchTask.this.mListener != null) {
                    KillswitchTask.this.mListener.onRequestFail(e);
                }
            }
        }

        private void notifyResponse(AbstractResponse response) {
            if (KillswitchTask.this.mListener != null) {
                KillswitchTask.this.mListener.onResponse(response);
            }
        }
    }

    interface IResponseListener {
        void onResponse(AbstractResponse response);

        void onRequestFail(Exception e);
    }
}
