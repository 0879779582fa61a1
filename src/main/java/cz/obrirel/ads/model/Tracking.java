/*
 * Collects the "served" and "visible" tracking URL lists from JSON. Each list is null when its
 * array is absent or empty. The class supports value equality, hashing and parceling.
 */
package cz.obrirel.ads.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Tracking extends BaseModel {

    private static final String SERVED = "served";
    private static final String VISIBLE = "visible";

    public final List<String> served;
    public final List<String> visible;

    public Tracking(final JSONObject jsonObject) {
        super(jsonObject);

        final JSONArray servedUrls = jsonObject.optJSONArray(SERVED);
        // A list is created only for a non-empty array, so null means there are no URLs of that
        // kind.
        if (isOk(servedUrls)) {
            this.served = new ArrayList<>();
            fill(servedUrls, served);
        } else {
            served = null;
        }

        final JSONArray visibleUrls = jsonObject.optJSONArray(VISIBLE);
        if (isOk(visibleUrls)) {
            this.visible = new ArrayList<>();
            fill(visibleUrls, visible);
        } else {
            visible = null;
        }
    }

    /**
     * Treats both a missing array and a zero-length array as having nothing to store.
     */
    private boolean isOk(final JSONArray array) {
        return array != null && array.length() > 0;
    }

    private void fill(final JSONArray array, final List<String> list) {
        for (int i = 0; i < array.length(); ++i) {
            // Entries that are not strings are added in their string form.
            list.add(array.optString(i));
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null list is written as a marker and createStringArrayList turns it back into null, so
        // the null case survives the round trip.
        dest.writeStringList(this.served);
        dest.writeStringList(this.visible);
    }

    protected Tracking(Parcel in) {
        super(in);
        this.served = in.createStringArrayList();
        this.visible = in.createStringArrayList();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tracking tracking = (Tracking) o;

        // Two null lists count as equal, and null against a non-null list counts as unequal.
        if (served != null ? !served.equals(tracking.served) : tracking.served != null) return false;
        return !(visible != null ? !visible.equals(tracking.visible) : tracking.visible != null);

    }

    @Override
    public int hashCode() {
        // Uses the same null rules as equals, with 0 for null, so equal objects hash alike.
        int result = served != null ? served.hashCode() : 0;
        result = 31 * result + (visible != null ? visible.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "Tracking{" +
                "served=" + served +
                ", visible=" + visible +
                "} " + super.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Tracking> CREATOR = new Parcelable.Creator<Tracking>() {
        public Tracking createFromParcel(Parcel source) {
            return new Tracking(source);
        }

        public Tracking[] newArray(int size) {
            return new Tracking[size];
        }
    };
}
