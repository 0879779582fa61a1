/*
 * Describes one ad zone as a JSON object with an id, a size and optional nested options. It is
 * built through a fluent builder that can also start from a copy of existing zone JSON.
 */
package cz.obrirel.ads.request.payload;

import org.json.JSONException;
import org.json.JSONObject;

public final class ZoneJsonObjectPayload extends JsonObjectPayload {

    private static final String ZONE_ID = "zoneId";
    private static final String EXTERNAL_ID = "externalId";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String MIN_WIDTH = "minWidth";

    private ZoneJsonObjectPayload(JSONObject object) {
        super(object);
    }

    @Override
    public boolean check() {
        // Needs either zoneId or externalId, plus width and height, e.g. externalId "x" with width
        // 300 and height 250 passes; minWidth and options are not required.
        return (contains(ZONE_ID) || contains(EXTERNAL_ID)) && contains(WIDTH) && contains(HEIGHT);
    }

    public static final class Builder extends JsonObjectPayload.Builder<ZoneJsonObjectPayload> {

        private static final String OPTIONS = "options";

        public Builder() {
        }

        public Builder(JSONObject object) {
            try {
                // Copies via the JSON string, so later edits do not reach the given object; an
                // unparsable copy falls back to an empty zone.
                this.payload = new JSONObject(object.toString());
            } catch (JSONException e) {
                this.payload = new JSONObject();
            }
        }


        @Override
        public ZoneJsonObjectPayload build() {
            return new ZoneJsonObjectPayload(payload);
        }

        /**
         * Stored as a number; calling it again replaces the previous id.
         */
        public ZoneJsonObjectPayload.Builder addZoneId(long zoneId) {
            add(ZONE_ID, zoneId);
            return this;
        }

        public ZoneJsonObjectPayload.Builder addExternalId(String externalId) {
            add(EXTERNAL_ID, externalId);
            return this;
        }

        public ZoneJsonObjectPayload.Builder addWidth(int width) {
            add(WIDTH, width);
            return this;
        }

        public ZoneJsonObjectPayload.Builder addHeight(int height) {
            add(HEIGHT, height);
            return this;
        }

        public ZoneJsonObjectPayload.Builder addOptions(OptionsJsonObjectPayload payload) {
            // get validates the options first, so an options payload with no fields throws
            // IllegalStateException.
            add(OPTIONS, payload.get());
            return this;
        }

        public ZoneJsonObjectPayload.Builder addMinWidth(int minWidth) {
            add(MIN_WIDTH, minWidth);
            return this;
        }

        public ZoneJsonObjectPayload.Builder addOptions(OptionsJsonObjectPayload.Builder builder) {
            return addOptions(builder.build());
        }
    }
}
