package cz.obrirel.ads.request;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import cz.obrirel.ads.model.BaseModel;
import cz.obrirel.ads.request.cert.TrustCaManagerPlainJava;
import cz.obrirel.ads.worker.ConnectionConfig;

import java.io.IOException;
import java.net.HttpCookie;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/**
 * Root base class for build generic HTTP request, that's prepared for generation on the selected object.
 *
 * @param <RESP> type of model to be returned after a successful execution and parse of this request.
 */
public abstract class BaseRequest<RESP extends BaseModel> {

    /**
     * Http method to be used for the request.
     */
    public enum Method {
        /**
         * The text is passed unchanged to setRequestMethod, so it must be a valid HTTP method
         * name.
         */
        GET("GET"),
        POST("POST");

        private final String text;

        private Method(final String text) {
            this.text = text;
        }

        @Override
        public String toString() {
            return text;
        }
    }

    /**
     * Type of environment for the SSP request to.
     */
    public @interface EnvType {
        /**
         * Plain int constants. type defaults to PROD, and getEnvType returns the raw int.
         */
        int PROD = 1;
        int TEST = 2;
        int DEV = 3;
    }

    /**
     * Request properties (key-value like) to be added to an http connection.
     */
    protected Map<String, String> requestProperties = new HashMap<>();

    /**
     * Url on which the http request is called.
     */
    protected String url = null;

    /**
     * List of cookies for this request.
     */
    protected List<HttpCookie> cookies = new ArrayList<>();

    /**
     * Headers to be added to the http connection after the request properties.
     */
    protected Map<String, String> headers = new HashMap<>();

    /**
     * Http method for this request.
     */
    protected Method method;

    /**
     * Type of SSP environment for which this request is built.
     * You SHOULD use {@link BaseRequest.EnvType} to specify proper value.
     */
    protected @EnvType
    int type = EnvType.PROD;

    /**
     * A value of User-Agent request property
     */
    protected String userAgent;

    /**
     * Shared by every request. While it is set, each connection created afterwards uses its SSL
     * context. While it is null, the platform default socket factory stays in place.
     */
    public static TrustCaManagerPlainJava trustManager;

    /**
     * An only constructor of the base request that should be called by derived subclass.
     *
     * @param method http method to be used for this request.
     */
    protected BaseRequest(Method method) {
        this.method = method;
    }

    /**
     * @return environment type for this request
     */
    public int getEnvType() {
        return type;
    }

    /**
     * @return list of {@link HttpCookie} for this request
     */
    protected List<HttpCookie> getCookies() {
        // Returns the live list, so changes made through it alter this request.
        return cookies;
    }

    /**
     * @return map of headers for this request
     */
    protected Map<String, String> getHeaders() {
        // Returns the live map, so changes made through it alter this request.
        return headers;
    }

    /**
     * @return an url on which the request will be called to, may be null.
     */
    public String getUrl() {
        return url;
    }

    /**
     * Method to generate http connection prepared for this request.
     *
     * @return new connection of type {@link HttpsURLConnection},
     * which represents connection based on
     * this request, which [almost] ready for inject streams of data you want to pass to.
     * Null is returned when there is no url or there were any problem with connection.
     */
    public HttpsURLConnection createConnection() {

        HttpsURLConnection connection = null;

        if (url != null) {
            try {
                // The url must be https. For a plain http url the cast throws ClassCastException,
                // which is caught below together with IOException, so null is returned.
                HttpsURLConnection connection_ = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(
                        new URL(this.url).openConnection());
                if (method == Method.POST) {
                    // POST needs doOutput so the caller can write getPayload() to the output
                    // stream. GET leaves it off.
                    connection_.setDoOutput(true);
                }
                if (null != trustManager) {
                    connection_.setSSLSocketFactory(trustManager.sslContext.getSocketFactory());
                }

                // Both timeouts come from ConnectionConfig and are in milliseconds, as
                // URLConnection expects.
                connection_.setReadTimeout(ConnectionConfig.ReadTimeout);
                connection_.setConnectTimeout(ConnectionConfig.ConnectionTimeout);
                connection_.setRequestMethod(this.method.toString());

                for (Map.Entry<String, String> entry : requestProperties.entrySet()) {
                    connection_.setRequestProperty(entry.getKey(), entry.getValue());
                }

                // Runs after requestProperties on purpose. setRequestProperty overwrites, so a
                // header with the same key wins.
                for (Map.Entry<String, String> entry : headers.entrySet()) {
                    connection_.setRequestProperty(entry.getKey(), entry.getValue());
                }
                // Assigned only after every setup step succeeded, so an IOException part way
                // through yields null rather than a half-configured connection.
                connection = connection_;
            } catch (IOException | ClassCastException ignored) {}
        }

        return connection;
    }

    /**
     * @return payload to be flushed as a data body of the http request.
     */
    public abstract String getPayload();

    /**
     * Method that parse response from http get request to a corresponding model object.
     *
     * @param response response of this type of request to be parsed and stored in a proper model object(s).
     * @return list of rendered models.
     */
    public abstract List<RESP> response(String response);


    /**
     * A base builder abstract class for building and storing generic attribute values of {@link BaseRequest} instance.
     *
     * @param <R> object type to be built by the builder.
     * @param <B> type of the builder itself, used for easier inheritance handling.
     */
    public static abstract class Builder<R extends BaseRequest, B extends Builder> {

        /**
         * Instance of the {@link BaseRequest} to be built.
         */
        protected R request;

        /**
         * Adds the header in request property format to the {@link BaseRequest#headers} store
         *
         * @param key key part of the header
         * @param value value part of the header
         * @return instance of {@link Builder} to continue in building.
         */
        public B addHeader(String key, String value) {
            // A key that is already present has its value replaced.
            request.headers.put(key, value);

            // Unchecked cast. It relies on B being the concrete builder subclass.
            return (B) this;
        }

        /**
         * Adds the header using {@link #addHeader(String, String)} overload.
         *
         * @param header singular header in a form of key-value pair
         * @return instance of {@link Builder} to continue in building.
         */
        public Builder addHeader(Map.Entry<String, String> header) {
            return addHeader(header.getKey(), header.getValue());
        }

        /**
         * Adds multiple headers at once.
         *
         * @param headers map of headers to be added in the form of multiple key-value pairs.
         * @return instance of {@link Builder} to continue in building.
         */
        public B addHeader(Map<String, String> headers) {
            request.headers.putAll(headers);

            return (B) this;
        }

        /**
         * Removes header with the key specified.
         *
         * @param key of the entry to be deleted from the headers map.
         * @return instance of {@link Builder} to continue in building.
         */
        public B removeHeader(String key) {
            request.headers.remove(key);

            return (B) this;
        }

        /**
         * Removes header with the key specified using {@link #removeHeader(String)} overload.
         *
         * @param header that should be removed - header that shares the same key part with the one provided
         *               will be removed from the headers store.
         * @return instance of {@link Builder} to continue in building.
         */
        public B removeHeader(Map.Entry<String, String> header) {
            return removeHeader(header.getKey());
        }

        /**
         * Removes multiple headers, that share the same key part with the keys in the map provided,
         * by the sequence of repeating calls of {@link #removeHeader(Map.Entry)}.
         *
         * @param headers headers to be removed from the headers store.
         * @return instance of {@link Builder} to continue in building.
         */
        public B removeHeader(Map<String, String> headers) {
            // Only the keys matter. The values in the given map are ignored.
            for (Map.Entry<String, String> h : headers.entrySet()) {
                removeHeader(h);
            }

            return (B) this;
        }

        /**
         * Method to add new cookie to the cookies collection.
         *
         * @param cookie to be added.
         * @return instance of {@link Builder} to continue in building.
         */
        public B addCookie(HttpCookie cookie) {
            request.cookies.add(cookie);

            return (B) this;
        }

        /**
         * Adds multiple cookies by a single call.
         *
         * @param cookies collection of cookies to be added.
         * @return instance of {@link Builder} to continue in building.
         */
        public B addCookie(Collection<HttpCookie> cookies) {
            request.cookies.addAll(cookies);

            return (B) this;
        }

        /**
         * Removes the only cookie.
         *
         * @param cookie to be removed.
         * @return instance of {@link Builder} to continue in building.
         */
        public B removeCookie(HttpCookie cookie) {
            // Removes one cookie equal to the given one by HttpCookie.equals. Other equal cookies
            // stay.
            request.cookies.remove(cookie);

            return (B) this;
        }

        /**
         * Removes multiple cookies.
         *
         * @param cookies collection of cookies to be removed.
         * @return instance of {@link Builder} to continue in building.
         */
        public B removeCookie(Collection<HttpCookie> cookies) {
            // Removes every cookie equal to any in the given collection.
            request.cookies.removeAll(cookies);

            return (B) this;
        }

        /**
         * Set user agent property for built requests. An empty value will result
         * in default http agent used
         *
         * @param userAgent user agent property
         * @return instance of {@link Builder} to continue in building.
         */
        public B setUserAgent(String userAgent) {
            // Null and empty are handled differently in build(). Empty is replaced by the
            // http.agent system property, and null is kept as it is.
            request.userAgent = userAgent;
            return (B) this;
        }

        /**
         * Build new instance of the {@link BaseRequest}.
         *
         * @return new {@link BaseRequest} instance.
         */
        public abstract R build();
    }
}
