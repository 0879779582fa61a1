/*
 * Builds the top-level request body from site, source and pvId fields, a zones array of validated
 * zone payloads, and an ids object. Identity setters go to an inner ids builder, and its result is
 * merged under ids only at build time and only when that builder has collected something. A
 * payload is valid only when both zones and pvId are present. A builder can also start from a copy
 * of an existing payload in order to change it.
 */
package cz.obrirel.ads.request.payload;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class SznJsonObjectPayload extends JsonObjectPayload {

    private static final String PVID = "pvId";
    private static final String ZONES = "zones";

    private SznJsonObjectPayload(JSONObject object) {
        super(object);
    }

    @Override
    public boolean check() {
        // Both keys need non-null values; site, source and ids are optional.
        return contains(ZONES) && contains(PVID);
    }

    public static final class Builder extends JsonObjectPayload.Builder<SznJsonObjectPayload> {

        public static final String CONSENT = "consent";
        public static final String CONSENT_STRING = "consentString";
        public static final String IDS = "ids";
        public static final String LOGIN = "login";
        public static final String PREMIUM = "premium";
        public static final String PVID = "pvId";
        public static final String RUS_ID = "rusId";
        public static final String SAID = "said";
        public static final String SID = "sid";
        public static final String SITE = "site";
        public static final String SOURCE = "source";
        public static final String ZONES = "zones";

        /**
         * Kept separate from payload until build; being public, it can also be filled directly by
         * callers.
         */
        public IdsJsonObjectPayload.Builder idsBuilder = new IdsJsonObjectPayload.Builder();

        @SuppressWarnings("WeakerAccess")
        public Builder() {
        }

        public Builder(SznJsonObjectPayload payload) {
            try {
                // Round-trips through the JSON string to get an independent copy, so edits here
                // leave the source payload untouched; if parsing fails, the builder starts empty.
                // Any ids of the source arrive inside the copied object, not in idsBuilder.
                this.payload = new JSONObject(payload.payload.toString());
            } catch (JSONException e) {
                this.payload = new JSONObject();
            }
        }

        @Override
        public SznJsonObjectPayload build() {
            try {
                // Runs on every build and overwrites any earlier ids entry, e.g. after addSid("a")
                // the body gains "ids":{"sid":"a"}; any exception here leaves the body without
                // ids.
                if (idsBuilder.build().payload.length() > 0) {
                    payload.put(IDS, idsBuilder.build().payload);
                }
            } catch (Exception e) {
            }

            return new SznJsonObjectPayload(payload);
        }

        public SznJsonObjectPayload.Builder addZones(ZoneJsonObjectPayload payload) {
            addJsonObjectIntoArray(ZONES, payload.get());
            return this;
        }

        public SznJsonObjectPayload.Builder replaceZones(ZoneJsonObjectPayload payload) {
            // Drops the whole zones array, so the body ends up with just this one zone.
            if (this.payload.optJSONArray(ZONES) != null) {
                this.payload.remove(ZONES);
            }
            addJsonObjectIntoArray(ZONES, payload.get());
            return this;
        }

        public SznJsonObjectPayload.Builder addZones(List<ZoneJsonObjectPayload> zoneJsonObjectPayloads) {
            if (zoneJsonObjectPayloads != null) {
                // Each zone is validated by get; if one throws, the zones added before it stay in
                // the array. A null list adds nothing.
                for (ZoneJsonObjectPayload zoneJsonObjectPayload : zoneJsonObjectPayloads) {
                    addJsonObjectIntoArray(ZONES, zoneJsonObjectPayload.get());
                }
            }
            return this;
        }

        public SznJsonObjectPayload.Builder addZones(ZoneJsonObjectPayload.Builder builder) {
            return addZones(builder.build());
        }

        public SznJsonObjectPayload.Builder addSite(String site) {
            add(SITE, site);
            return this;
        }

        public SznJsonObjectPayload.Builder addPVId(String pvId) {
            add(PVID, pvId);
            return this;
        }

        public SznJsonObjectPayload.Builder addSource(String source) {
            add(SOURCE, source);
            return this;
        }

        public SznJsonObjectPayload.Builder addRusId(long rusId) {
            idsBuilder.addRusId(rusId);
            return this;
        }

        public SznJsonObjectPayload.Builder addPremium(boolean premium) {
            idsBuilder.addPremium(premium);
            return this;
        }

        public SznJsonObjectPayload.Builder addSaid(String said) {
            idsBuilder.addSaid(said);
            return this;
        }

        public SznJsonObjectPayload.Builder addConsent(String consent) {
            idsBuilder.addConsent(consent);
            return this;
        }

        public SznJsonObjectPayload.Builder addSid(String sid) {
            idsBuilder.addSid(sid);
            return this;
        }
    }
}
