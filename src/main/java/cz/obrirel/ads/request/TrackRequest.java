package cz.obrirel.ads.request;

import cz.obrirel.ads.model.PlainText;

import java.util.ArrayList;
import java.util.List;

/**
 * A base requestor of generic tracking requests.
 * Note, these have the best model return to be plain string -
 * there is no need in caring for these more than the plain string.
 */
public class TrackRequest extends BaseRequest<PlainText> {

    private TrackRequest() {
        // Tracking calls are always GET, with no body.
        super(Method.GET);
    }

    @Override
    public List<PlainText> response(String response) {
        // The body is not parsed. The whole string becomes a single PlainText, so the list always
        // holds exactly one element.
        List<PlainText> txts = new ArrayList<>();
        txts.add(new PlainText(response));
        return txts;
    }

    @Override
    public String getPayload() {
        return null;
    }


    /**
     * Builder that specifies how the request is built.
     */
    public static final class Builder extends BaseRequest.Builder<TrackRequest, Builder> {

        /**
         * Default constructor for the builder.
         */
        public Builder() {
            request = new TrackRequest();
        }

        /**
         * Sets {@link BaseRequest#url} to the custom url.
         *
         * @param url full custom external tracking script url
         * @return instance of {@link TrackRequest.Builder} to continue in building.
         */
        public Builder setUrl(String url) {
            request.url = url;

            return this;
        }

        /**
         * Build new instance of the {@link TrackRequest}.
         *
         * @return new {@link TrackRequest} instance, or null when no url is set.
         */
        @Override
        public TrackRequest build() {
            // A missing or empty url makes build() return null, so callers must check the result.
            if (request.url == null || request.url.isEmpty())
                return null;
            // An empty user agent falls back to http.agent. A null one is kept.
            if (request.userAgent != null && request.userAgent.isEmpty()) {
                request.userAgent = System.getProperty("http.agent");
            }
            request.requestProperties.put("User-Agent", request.userAgent);
            return request;
        }
    }
}
