/*
 * Holds free-form string attributes for the passOn object of the options payload. The builder
 * stores each key and value as given, and a later value for the same key replaces the earlier one.
 */
package cz.obrirel.ads.request.payload;

import org.json.JSONObject;

/**
 * Pass on payload
 * <p>
 * <pre> {@code
 * Example
 * "passOn": {
 * "gps": "52,5624",
 * "idfa": "",
 * "gdpr": true,
 * "test": true
 * }
 * }</pre>
 */
public final class PassOnJsonObjectPayload extends JsonObjectPayload {

    private PassOnJsonObjectPayload(JSONObject object) {
        super(object);
    }

    @Override
    public boolean check() {
        // Valid once any attribute is set.
        return payload.length() > 0;
    }

    public static final class Builder extends JsonObjectPayload.Builder<PassOnJsonObjectPayload> {

        @Override
        public PassOnJsonObjectPayload build() {
            return new PassOnJsonObjectPayload(payload);
        }

        public PassOnJsonObjectPayload.Builder addAttribute(String key, String value) {
            add(key, value);
            return this;
        }

    }

}
