/*
 * Runs a BaseRequest over HTTPS as a Callable and turns the outcome into a Response. call fetches
 * the main request through getResponse, which opens the connection, writes any payload, reads the
 * body and hands it, with the Set-Cookie values, to response for parsing. If the parsed response
 * reports uncompleted items, call then issues one TrackRequest per item to that item's URL and
 * stores the returned plain text on it, or null when the follow-up fails. Instances are made only
 * through WorkerBuilder, since the constructor is private.
 */
package cz.obrirel.ads.worker;

import android.content.Context;

import cz.obrirel.ads.model.BaseModel;
import cz.obrirel.ads.model.Completable;
import cz.obrirel.ads.model.PlainText;
import cz.obrirel.ads.request.BaseRequest;
import cz.obrirel.ads.request.TrackRequest;
import cz.obrirel.ads.response.Response;
import cz.obrirel.ads.response.Success;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

public class HttpWorker extends AbstractWorker<BaseRequest, Response> {

    public static final class WorkerBuilder<C extends RequestManager.IRequestHandler> {

        protected HttpWorker worker;

        /**
         * The worker is created here, so setRequest and build act on the same instance.
         */
        public WorkerBuilder(Context context) {
            worker = new HttpWorker(context);
        }

        public WorkerBuilder setRequest(BaseRequest request) {
            worker.setRequest(request);
            return this;
        }

        public AbstractWorker build() {
            return worker;
        }
    }

    private HttpWorker(Context context) {
        super(context);
    }

    private Response getResponse(BaseRequest request) {
        InputStream inputStream = null;
        HttpsURLConnection conn = null;
        // Starts at Integer.MAX_VALUE so that if anything throws before getResponseCode, the code
        // can never equal HTTP_OK and response yields an Error.
        int responseCode = Integer.MAX_VALUE;
        String responseData = null;
        List<String> cookies;

        try {
            setValidSSl();

            conn = request.createConnection();

            // A null payload means no body is written; otherwise it is sent as UTF-8 before the
            // response code is read.
            String payload = request.getPayload();
            if (payload != null) {
                OutputStreamWriter outputStreamWriter = new OutputStreamWriter(conn
                        .getOutputStream(), "UTF-8");
                outputStreamWriter.write(payload);
                outputStreamWriter.flush();
                outputStreamWriter.close();
            }

            responseCode = conn.getResponseCode();
            inputStream = conn.getInputStream();
            responseData = readResponse(inputStream);
            // Values of the Set-Cookie header, or null if the server sent none; they are passed on
            // into the Success or Error.
            cookies = conn.getHeaderFields().get(COOKIES_HEADER);
            return response(request, responseCode, responseData, cookies);
        } catch (IOException e) {
            e.printStackTrace();
            return response(request, responseCode, responseData, null);
        } catch (Exception e) {
            e.printStackTrace();
            return response(request, responseCode, responseData, null);
        } catch (Throwable e) {
            response(request, responseCode, responseData, null);
            throw e;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Joins the body line by line and drops the line separators, so a two-line body "a\nb" comes
     * back as "ab".
     */
    private String readResponse(InputStream inputStream) throws IOException {
        StringBuilder stringBuilder = new StringBuilder();

        InputStreamReader inputStreamReader = null;
        BufferedReader bufferedReader = null;

        try {
            inputStreamReader = new InputStreamReader(inputStream);
            bufferedReader = new BufferedReader(inputStreamReader);

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } finally {
            if (inputStreamReader != null) {
                inputStreamReader.close();
            }

            if (bufferedReader != null) {
                bufferedReader.close();
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Parses only a 200 response with a non-empty body; request.response returning null, any other
     * code, or an empty or missing body each give an Error whose single message is "Error".
     */
    private static <R extends BaseModel> Response response(BaseRequest<R> request, int responseCode,
                                                           String responseData,
                                                           List<String> cookies) {
        if (responseCode == HttpURLConnection.HTTP_OK && responseData != null
                && !responseData.isEmpty()) {
            List<R> data = request.response(responseData);
            if (data == null) {
                List<String> error = new ArrayList<>();
                error.add("Error");

                return cz.obrirel.ads.response.Error.create(error, cookies);
            } else {
                return Success.create(data, cookies);
            }
        } else {
            List<String> error = new ArrayList<>();
            error.add("Error");

            return cz.obrirel.ads.response.Error.create(error, cookies);
        }
    }

    @Override
    public Response call() {

        Response callResponse;
        Response response = getResponse(request);

        // Follow-up fetches run one after another on this same thread, one blocking request per
        // uncompleted item.
        if (response != null && !response.getUncomletedData().isEmpty()) {

            List mUncompletedData = response.getUncomletedData();

            for (int i = 0; i < mUncompletedData.size(); i++) {

                callResponse = getResponse(
                        new TrackRequest.Builder()
                                .setUrl(((Completable) mUncompletedData.get(i)).getUncompleteDataUrl())
                                .build()
                );
                // Only a successful reply whose first data element is PlainText fills the item;
                // anything else sets its data to null.
                if (!callResponse.isOk() || !(callResponse.data.get(0) instanceof PlainText)) {

                    ((Completable) mUncompletedData.get(i)).setData(null);

                } else {
                    ((Completable) mUncompletedData.get(i)).setData(((PlainText) callResponse.data.get(0)).data);
                }
            }
        }

        return response;
    }

    @Override
    void cancel() {

    }

    static final String COOKIES_HEADER = "Set-Cookie";


}
