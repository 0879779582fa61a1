/*
 * Combined native ad model built from JSON together with a parent id. Beyond the fields
 * NativeSklikModel handles, it stores link, image and logo URLs and four text fields. Each field
 * is read once from its own JSON key. Parceling writes the parent fields first, then these nine
 * strings in the same order the Parcel constructor reads them.
 */
package cz.obrirel.ads.model;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * Class represents a model for NativeAd combined
 */
public class Combined extends NativeSklikModel {
    private static final String TAG = "Combined";

    public static final Creator<Combined> CREATOR = new Creator<Combined>() {
        @Override
        public Combined createFromParcel(Parcel source) {
            return new Combined(source);
        }

        @Override
        public Combined[] newArray(int size) {
            return new Combined[size];
        }
    };

    public String adUrl;
    public String visibleUrl;
    public String adImageUrl;

    public String longHeadline;
    public String shortHeadline;
    public String companyName;
    public String description;

    /**
     * The two logo URLs are final and set once in each constructor, while the other fields stay
     * public and can be changed.
     */
    public final String adLogoUrl;
    public final String adSquareLogoUrl;

    public Combined(JSONObject objectData, String parentId) {
        super(objectData, parentId);

        // Each key is read with optString, so an absent key leaves an empty string.
        adUrl = objectData.optString("adUrl");
        visibleUrl = objectData.optString("visibleUrl");
        adImageUrl = objectData.optString("adImageUrl");

        longHeadline = objectData.optString("longHeadline");
        shortHeadline = objectData.optString("shortHeadline");
        companyName = objectData.optString("companyName");
        description = objectData.optString("description");

        adLogoUrl = objectData.optString("adLogoUrl");
        adSquareLogoUrl = objectData.optString("adSquareLogoUrl");
    }

    protected Combined(Parcel in) {
        super(in);
        adUrl = in.readString();
        visibleUrl = in.readString();
        adImageUrl = in.readString();

        longHeadline = in.readString();
        shortHeadline = in.readString();
        companyName = in.readString();
        description = in.readString();

        adLogoUrl = in.readString();
        adSquareLogoUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay in step with the Parcel constructor: URLs, then text, then logos.
        super.writeToParcel(dest, flags);
        dest.writeString(adUrl);
        dest.writeString(visibleUrl);
        dest.writeString(adImageUrl);

        dest.writeString(longHeadline);
        dest.writeString(shortHeadline);
        dest.writeString(companyName);
        dest.writeString(description);

        dest.writeString(adLogoUrl);
        dest.writeString(adSquareLogoUrl);
    }

}
