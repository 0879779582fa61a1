/*
 * Sends a feedback report as one multipart form POST and reports the outcome to a listener.
 * runTask calls the synchronous OkHttp execute, so the calling thread blocks for the whole
 * request. The form carries the report's text fields, three logs read through the stored context,
 * and one part per screenshot. Each run ends in exactly one listener callback.
 */
package cz.obrirel.feedback;

import android.content.Context;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import cz.obrirel.feedback.image.Attachment;

import java.io.IOException;
import java.lang.ref.WeakReference;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;

class FeedbackTask  {

    private final OkHttpClient mClient;
    private static final String API_VERSION = "1";
    /**
     * The API version travels in the Accept header, here "application/json;version=1".
     */
    private static final String ACCEPT_HEADER = "application/json;version="+API_VERSION;
    private static final String ACCEPT_LANGUAGE_HEADER = "cs";

    private IResonseListener mListener;
    /**
     * Every log and screenshot part reads its data through mContextRef.get(), so the context must
     * still be reachable when the task runs.
     */
    private WeakReference<Context> mContextRef;

    FeedbackTask(IResonseListener listener, Context appContext) {
        mClient = new OkHttpClient();
        mListener = listener;
        mContextRef = new WeakReference<>(appContext);
    }

    void runTask(Report report) {
        String host = "https://api.feedback.example/send_feedback";
        try {
            Slog.d(getClass().getName(), "Calling feedback "+report.getEmail()+","+report.getAppVersion()+","+report.getUserId()+","+report.getApp()+","+report.getDescription());

            // Success is reported only for HTTP 200; any other status, IOException or
            // JSONException leads to onRequestFail.
            boolean sucess = call(host, report);
            if (sucess) {
                mListener.onRequestSuccess();
            } else {
                mListener.onRequestFail();
            }
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            Slog.d(getClass().getName(), e.getMessage());
            mListener.onRequestFail();
        }
    }

    private boolean call(String uri, Report report) throws IOException, JSONException {

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addPart( MultipartBody.Part.createFormData("user_email" , report.getEmail()))
                .addPart( MultipartBody.Part.createFormData("user_name" , report.getName()))
                .addPart( MultipartBody.Part.createFormData("app_version" , report.getAppVersion()))
                .addPart( MultipartBody.Part.createFormData("user_id" , report.getUserId()))
                .addPart( MultipartBody.Part.createFormData("description" , report.getDescription()))
                .addPart( MultipartBody.Part.createFormData("app" ,  report.getApp()))
                .addFormDataPart( "console_log", "console_log",
                        RequestBody.create(MediaType.parse("application/octet-stream"), report.getSlog().getData(mContextRef.get())))
                .addFormDataPart( "diagnostic_log", "diagnostic_log",
                    RequestBody.create(MediaType.parse("application/octet-stream"), report.getDeviceInfo().getData(mContextRef.get())))
                .addFormDataPart( "device_log", "device_log",
                    RequestBody.create(MediaType.parse("application/octet-stream"), report.getDeviceLog().getData(mContextRef.get())));

        int i = 0;
        // All screenshot parts share the field name "screenshot[]" and get filenames screenshot0,
        // screenshot1, and so on in list order.
        for (Attachment attachment : report.getScreenshots()) {
            builder.addFormDataPart( "screenshot[]", "screenshot"+i, RequestBody.create(MediaType.parse("image/jpeg"), attachment.getData(mContextRef.get())) );
            i++;
        }

        MultipartBody requestBody = builder.build();

        Request request = new Request.Builder()
                .url(uri)
                .post(requestBody)
                .header("Accept", ACCEPT_HEADER)
                .header("Accept-Language", ACCEPT_LANGUAGE_HEADER)
                .build();

        // The call goes through the Firebase Performance wrapper so the request is traced, and it
        // still runs synchronously.
        final Response response = FirebasePerfOkHttpClient.execute(mClient.newCall(request));
        try {
            // Only exactly 200 counts, so 201 or 204 are reported as failure; the finally block
            // closes the response even though its body is never read.
            return response.code() == 200;
        } finally {
            response.close();
        }
    }

    interface IResonseListener {
        void onRequestSuccess();
        void onRequestFail();
    }
}
