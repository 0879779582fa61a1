package cz.obrirel.ads.request;

import cz.obrirel.ads.model.Ad;

import java.util.ArrayList;
import java.util.List;

/**
 * A base requestor to some ordinary plain web pages.
 */
public class BaseHttpRequest extends BaseRequest<Ad> {

    private Ad ad;

    private BaseHttpRequest() {
        // Always GET. The builder offers no way to choose another method.
        super(Method.GET);
    }

    @Override
    public List<Ad> response(String response) {
        List<Ad> ads = new ArrayList<>();
        ads.add(ad);
        return ads;
    }

    @Override
    public String getPayload() {
        // No request body. Null tells callers there is nothing to write.
        return null;
    }


    /**
     * Builder that specifies how the request is built.
     */
    public static final class Builder extends BaseRequest.Builder<BaseHttpRequest, Builder> {

        /**
         * Default constructor for the builder.
         */
        public Builder() {
            request = new BaseHttpRequest();
        }

        /**
         * Sets {@link BaseRequest#url} to the custom url.
         *
         * @param url url of ordinary page.
         * @return instance of {@link Builder} to continue the building.
         */
        public Builder setUrl(String url) {
            request.url = url;

            return this;
        }

        /**
         * Build new instance of the {@link BaseHttpRequest}.
         *
         * @return new {@link BaseHttpRequest} instance, or null when no url is set.
         */
        @Override
        public BaseHttpRequest build() {
            // A missing or empty url makes build() return null instead of a request, so callers
            // must check the result.
            if (request.url == null || request.url.isEmpty())
                return null;

            // An empty user agent is replaced by the http.agent system property. A null one is
            // kept.
            if (request.userAgent != null && request.userAgent.isEmpty()) {
                request.userAgent = System.getProperty("http.agent");
            }
            request.requestProperties.put("User-Agent", request.userAgent);
            return request;
        }
    }
}
