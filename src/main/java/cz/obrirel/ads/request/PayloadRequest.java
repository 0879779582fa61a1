package cz.obrirel.ads.request;

import cz.obrirel.ads.model.BaseModel;
import cz.obrirel.ads.request.payload.AbstractPayload;

/**
 * Class that persists data about http request with some sort of payload related
 *
 * @param <P>    type of corresponding payload.
 * @param <RESP> type of object returned by execution of this request, mainly {@link cz.obrirel.ads.model.Ad}.
 */
public abstract class PayloadRequest<P extends AbstractPayload, RESP extends BaseModel>
        extends BaseRequest<RESP> {

    /**
     * payload attached to the {@link PayloadRequest} instance.
     */
    protected P payload = null;

    /**
     * Constructor primary used by builders of derived classes.
     *
     * @param method method for this request.
     */
    protected PayloadRequest(Method method) {
        super(method);
    }

    /**
     * @return raw value of {@link PayloadRequest#payload}.
     */
    public P getPayloadRaw() {
        return payload;
    }

    @Override
    public String getPayload() {
        // A null payload means no body. Otherwise the body is whatever flush() returns, computed
        // again on every call.
        return payload == null ? null : payload.flush();
    }

    /**
     * Base builder of the {@link PayloadRequest} instance.
     *
     * @param <R> type of request {@link BaseRequest}.
     * @param <P> type of payload {@link cz.obrirel.ads.request.payload.AbstractPayload}.
     * @param <B> type of builder itself for easier inheritance design of builders.
     */
    public static abstract class Builder<R extends PayloadRequest, P extends AbstractPayload, B extends Builder>
            extends BaseRequest.Builder<R, B> {

        /**
         * Sets the payload in raw format.
         *
         * @param payload the payload to be set.
         * @return instance of {@link Builder} to continue in building.
         */
        public B payload(P payload) {
            // Replaces any previous payload. Null is accepted and results in no request body.
            request.payload = payload;

            return (B) this;
        }
    }

}
