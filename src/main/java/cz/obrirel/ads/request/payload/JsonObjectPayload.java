/*
 * Base for payloads held as an org.json JSONObject: subclasses define validity in check, get hands
 * out the object only when check passes, and flush serialises it to a JSON string. The nested
 * builder fills a mutable JSONObject in place, and the built payload wraps that same instance, so
 * later builder calls also change an already built payload.
 */
package cz.obrirel.ads.request.payload;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Json payload class represent object to send with {@link org.json.JSONObject}
 */
public abstract class JsonObjectPayload extends AbstractPayload<JSONObject> {

    protected JsonObjectPayload(JSONObject object) {
        super(object);
    }

    @Override
    public final JSONObject get() {
        // Validation runs on every read, so a payload missing required keys fails here, not at
        // build time.
        if (!check()) {
            throw new IllegalStateException("Your payload is KO!!!");
        }
        return payload;
    }

    @Override
    public String flush() {
        return payload.toString();
    }

    protected boolean contains(String key) {
        // isNull is true both for a missing key and for JSONObject.NULL, so only a present,
        // non-null value counts.
        return !payload.isNull(key);
    }

    /**
     * Abstract builder for json object payloads
     *
     * @param <B> type of payload created from this builder
     */
    protected static abstract class Builder<B extends JsonObjectPayload> extends AbstractPayload.Builder<B> {

        protected JSONObject payload = new JSONObject();

        protected void add(String key, Object value) {
            try {
                // put replaces any earlier value under the same key; if it throws, the payload
                // stays unchanged and the caller is not told.
                payload.put(key, value);
            } catch (JSONException e) {
                //this should't be catched ever
            }
        }

        protected void addStringIntoArray(String arrayKey, String value) {
            try {
                // optJSONArray gives null for an absent or non-array value, which is then replaced
                // by a fresh array; otherwise repeated calls append to the existing array.
                JSONArray arr = payload.optJSONArray(arrayKey);
                if (arr == null) {
                    arr = new JSONArray();
                }
                arr.put(value);
                payload.put(arrayKey, arr);
            } catch (JSONException e) {
                //this should't be catched ever
            }
        }

        protected void addJsonObjectIntoArray(String arrayKey, JSONObject object) {
            try {
                JSONArray arr = payload.optJSONArray(arrayKey);
                if (arr == null) {
                    arr = new JSONArray();
                }
                arr.put(object);
                payload.put(arrayKey, arr);
            } catch (JSONException e) {
                //this should't be catched ever
            }
        }

        protected void addObjectIntoArray(String arrayKey, Object object) {
            try {
                JSONArray arr = payload.optJSONArray(arrayKey);
                if (arr == null) {
                    arr = new JSONArray();
                }
                arr.put(object);
                payload.put(arrayKey, arr);
            } catch (JSONException e) {
                //this should't be catched ever
            }
        }

        protected void addObjectIntoObject(String objKey, String objVal, Object object) {
            try {
                // Reuses an existing nested object, so several calls with the same objKey merge
                // their fields; a missing or non-object value is replaced by a new object.
                JSONObject obj = payload.optJSONObject(objKey);
                if (obj == null) {
                    obj = new JSONObject();
                }
                obj.put(objVal, object);
                payload.put(objKey, obj);
            } catch (JSONException e) {
                //this should't be catched ever
            }
        }
    }
}
