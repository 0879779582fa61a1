package cz.obrirel.ads.request;

import cz.obrirel.ads.model.Ad;
import cz.obrirel.ads.model.Ads;
import cz.obrirel.ads.request.payload.SznJsonObjectPayload;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requestor to SSP that is capable to build custom XHR (ajax) requests,
 * which return ads parsed from the json response.
 */
public final class AdRequest extends PayloadRequest<SznJsonObjectPayload, Ad> {

    public static final String sAcceptValue = "application/json";
    public static final String sContentTypeValue = "application/json; charset=UTF-8";

    /**
     * Private so instances come only from Builder, which always sets Accept, Content-Type and
     * User-Agent in build().
     */
    private AdRequest(Method method) {
        super(method);
    }

    @Override
    public List<Ad> response(String response) {
        // When the body is not valid JSON, the exception is only printed and json stays null. It
        // is still passed to Ads, so the result then depends on how Ads handles null.
        JSONObject json = null;
        try {
            json = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new Ads(json).ads;
    }

    /**
     * Builder that specifies how the request is built.
     */
    public static final class Builder extends PayloadRequest.Builder<AdRequest, SznJsonObjectPayload, Builder> {

        private String debug;

        /**
         * Creates new instance of the builder for building new the request, which uses the http method
         * of the request provided and the production url.
         */
        public Builder(AdRequest request) {
            // Only the method is taken from the given request. Url, headers, cookies, payload and
            // user agent start empty, and the url is reset to production.
            this.request = new AdRequest(request.method);
            prod();
        }

        /**
         * Default constructor for the builder.
         * Note, default config for {@link BaseRequest#method} is POST
         */
        public Builder() {
            this.request = new AdRequest(Method.POST);
            prod();
        }

        /**
         * Build new instance of the {@link AdRequest}.
         *
         * @return new {@link AdRequest} instance.
         */
        @Override
        public AdRequest build() {
            // The debug suffix is applied once, at build time, so it is appended to whichever url
            // prod() or test() set last.
            if (debug != null) {
                request.url = String.format("%s%s", request.url, debug);
            }

            // These overwrite any earlier values under the same keys. Headers added with addHeader
            // are applied after requestProperties in createConnection, so they can still replace
            // them.
            request.requestProperties.put("Accept", sAcceptValue);
            request.requestProperties.put("Content-Type", sContentTypeValue);
            // Only an empty user agent falls back to the http.agent system property. A null one is
            // left as it is.
            if (request.userAgent != null && request.userAgent.isEmpty()) {
                request.userAgent = System.getProperty("http.agent");
            }
            request.requestProperties.put("User-Agent", request.userAgent);
            return request;
        }

        /**
         * Sets {@link BaseRequest#url} to the production url.
         * Also sets {@link BaseRequest#type} to {@link cz.obrirel.ads.request.BaseRequest.EnvType#PROD}.
         *
         * @return instance of {@link Builder}.
         */
        public Builder prod() {
            this.request.url = "https://ssp.obrirel.cz/v3/xhr";
            this.request.type = EnvType.PROD;

            return this;
        }

        /**
         * Sets {@link BaseRequest#url} to the test url.
         * Also sets {@link BaseRequest#type} to {@link cz.obrirel.ads.request.BaseRequest.EnvType#TEST}.
         *
         * @return instance of {@link Builder}.
         */
        public Builder test() {
            this.request.url = "https://sablony.dev.dszn.cz/v3/xhr";
            this.request.type = EnvType.TEST;

            return this;
        }

        /**
         * The order relative to prod() or test() does not matter, because the suffix is only used
         * in build().
         */
        public Builder debug() {
            this.debug = "?dbg=1";

            return this;
        }

        /**
         * Sets {@link PayloadRequest#payload} to the payload built by the given builder.
         *
         * @param payloadBuilder builder of json payload.
         * @return instance of {@link Builder}.
         */
        public Builder payload(SznJsonObjectPayload.Builder payloadBuilder) {
            payload(payloadBuilder.build());

            return this;
        }
    }
}
