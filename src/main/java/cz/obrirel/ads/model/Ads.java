/*
 * Wraps the "ads" array of an ad server response in a list of Ad objects, one per array element in
 * the same order. The list is Parcelable as a typed list of Ad. The list is null, never empty,
 * when the response is null or the array is missing or empty.
 */
package cz.obrirel.ads.model;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ads model class based on ad server response.
 */
public final class Ads extends BaseModel {
    private static String ADS = "ads";

    public static final Creator<Ads> CREATOR = new Creator<Ads>() {
        @Override
        public Ads createFromParcel(Parcel source) {
            return new Ads(source);
        }

        @Override
        public Ads[] newArray(int size) {
            return new Ads[size];
        }
    };

    public final List<Ad> ads;

    public Ads(JSONObject data) {
        super(data);
        if (data == null) {
            ads = null;
            return;
        }
        // Each element is read with optJSONObject and passed straight to Ad's constructor, which
        // reads from it directly. So every element is expected to be a JSON object.
        JSONArray adArray = data.optJSONArray(ADS);
        if (adArray == null || adArray.length() <= 0) {
            ads = null;
        } else {
            ads = new ArrayList<>();
            for (int i = 0; i < adArray.length(); i++) {
                ads.add(new Ad(adArray.optJSONObject(i)));
            }
        }

    }

    protected Ads(Parcel in) {
        super(in);
        // Paired with writeTypedList in writeToParcel. A null list is written and read back as
        // null.
        ads = in.createTypedArrayList(Ad.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(ads);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Ads ads1 = (Ads) o;

        // Two Ads are equal when their lists hold equal Ad elements in the same order, or when
        // both lists are null.
        return ads != null ? ads.equals(ads1.ads) : ads1.ads == null;
    }

    @Override
    public int hashCode() {
        return ads != null ? ads.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "Ads{" +
                "ads=" + ads +
                "} " + super.toString();
    }
}
