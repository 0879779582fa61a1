/*
 * Builds the options object of an ad request through a fluent builder. The builder sets top-level
 * fields such as branding, section, flags and spotId, nests a pass-on payload under passOn, and
 * appends protocol numbers to a protocols array. PROTOCOL lists the numeric codes meant for
 * addProtocol. A built payload is valid only when at least one field was set.
 */
package cz.obrirel.ads.request.payload;

import org.json.JSONObject;

/**
 * Options payload
 * <p>
 * <pre> {@code
 * Example
 * {
 * "branding": true,
 * "protocols": [1, 2, 4],
 * "flags": "",
 * "section": "",
 * "passOn": {
 * "gdpr": true
 * },
 * "collocation": "dfplId-6c113570-1befa1eb",
 * "spotId": 164
 * }}
 * </pre>
 */
@SuppressWarnings({"SpellCheckingInspection", "WeakerAccess"})
public final class OptionsJsonObjectPayload extends JsonObjectPayload {

    private OptionsJsonObjectPayload(JSONObject object) {
        super(object);
    }

    @Override
    public boolean check() {
        // An options payload with no fields fails here, so get throws and addOptions on a zone
        // builder rejects it.
        return payload.length() > 0;
    }

    public static final class Builder extends JsonObjectPayload.Builder<OptionsJsonObjectPayload> {

        /**
         * Keys of the top-level fields in the options JSON.
         */
        private static final String BRANDING = "branding";
        private static final String COLLOCATION = "collocation";
        private static final String SECTION = "section";
        private static final String FLAGS = "flags";
        private static final String PASS_ON = "passOn";
        private static final String SKIPPABLE = "skippable";
        private static final String SPOT_ID = "spotId";
        private static final String MAXDURATION = "maxDuration";
        private static final String MINDURATION = "minDuration";
        private static final String PROTOCOLS = "protocols";
        private static final String VIDEOFORMATS = "videoFormats";

        @Override
        public OptionsJsonObjectPayload build() {
            return new OptionsJsonObjectPayload(payload);
        }

        public OptionsJsonObjectPayload.Builder addBranding(boolean branding) {
            add(BRANDING, branding);
            return this;
        }

        public OptionsJsonObjectPayload.Builder addCollocation(String collocation) {
            add(COLLOCATION, collocation);
            return this;
        }

        public OptionsJsonObjectPayload.Builder addSection(String section) {
            add(SECTION, section);
            return this;
        }

        public OptionsJsonObjectPayload.Builder addFlags(String flags) {
            add(FLAGS, flags);
            return this;
        }

        /**
         * get validates the pass-on payload, so an empty one throws IllegalStateException instead
         * of being nested.
         */
        public OptionsJsonObjectPayload.Builder addPassOn(PassOnJsonObjectPayload payload) {
            add(PASS_ON, payload.get());
            return this;
        }

        /**
         * Builds the pass-on payload first, so the same validation as the other overload applies.
         */
        public OptionsJsonObjectPayload.Builder addPassOn(PassOnJsonObjectPayload.Builder builder) {
            return addPassOn(builder.build());
        }

        public OptionsJsonObjectPayload.Builder addSpotId(int spotId) {
            add(SPOT_ID, spotId);
            return this;
        }

        /**
         * Appends rather than replaces, e.g. addProtocol(PROTOCOL.VAST_2_0) then
         * addProtocol(PROTOCOL.VPAID_1_0) yields "protocols":[1,4].
         */
        public OptionsJsonObjectPayload.Builder addProtocol(int protocol) {
            addObjectIntoArray(PROTOCOLS, protocol);
            return this;
        }
    }

    // Its int fields are the protocol codes passed to addProtocol.
    @SuppressWarnings("unused")
    public @interface PROTOCOL {

        int VAST_2_0 = 1;
        int VAST_3_0 = 2;
        int VAST_4_0 = 3;
        int VPAID_1_0 = 4;
        int VPAID_2_0 = 5;
        int MRAID_1 = 6;
        int MRAID_2 = 7;
        int ORMMA = 8;
        int VAST_4_1 = 9;
        int OMID = 10;
    }

}
