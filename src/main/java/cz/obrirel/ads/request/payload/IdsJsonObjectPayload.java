/*
 * Collects the ids fields of a request through a fluent builder: a top-level sid, plus login and
 * consent entries stored as nested objects. build wraps the collected JSONObject. check always
 * passes, so get on this payload never throws, even when nothing was added.
 */
package cz.obrirel.ads.request.payload;

import org.json.JSONObject;

public class IdsJsonObjectPayload extends JsonObjectPayload {

    protected IdsJsonObjectPayload(JSONObject object) {
        super(object);
    }

    @Override
    public boolean check() {
        return true;
    }

    /**
     * Each login setter merges into the same nested login object, e.g. addPremium(true) then
     * addRusId(7) gives {"login":{"premium":true,"rusId":7}}.
     */
    static final class Builder extends JsonObjectPayload.Builder<JsonObjectPayload> {

        public IdsJsonObjectPayload.Builder addSid(String sid) {
            add("sid", sid);
            return this;
        }

        public IdsJsonObjectPayload.Builder addPremium(boolean premium) {
            addObjectIntoObject("login", "premium", premium);
            return this;
        }

        public IdsJsonObjectPayload.Builder addSaid(String saId) {
            addObjectIntoObject("login", "said", saId);
            return this;
        }

        public IdsJsonObjectPayload.Builder addRusId(long rusId) {
            addObjectIntoObject("login", "rusId", rusId);
            return this;
        }

        public IdsJsonObjectPayload.Builder addConsent(String consent) {
            addObjectIntoObject("consent", "consentString", consent);
            return this;
        }

        @Override
        public IdsJsonObjectPayload build() {
            return new IdsJsonObjectPayload(payload);
        }
    }
}
