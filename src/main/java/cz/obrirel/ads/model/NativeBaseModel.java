/*
 * Holds the fields shared by every native ad, which are targeting type, click URL and numeric
 * type, read from JSON or from a Parcel. It also maps ad type strings to NativeType constants. The
 * Parcel constructor reads the three fields in the order writeToParcel writes them, so a subclass
 * writes its own fields after calling super.writeToParcel.
 */
package cz.obrirel.ads.model;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * Base model for all native ads containing basic information about ad.
 *
 * targetingType  "targetingType"
 * clickUrl       "clickUrl"
 * type           "adType"
 */
public abstract class NativeBaseModel extends BaseModel {
    private final static String TAG = "NativeAd";

    public String  targetingType;
    public String  clickUrl;
    public int     type;

    public NativeBaseModel(JSONObject jsonObject) {
        super(jsonObject);
        targetingType = jsonObject.optString("targetingType");
        clickUrl = jsonObject.optString("clickUrl");
        // Uses the same mapping NativeAd uses to choose which ads to keep.
        type =  resolveType(jsonObject.optString("adType"));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetingType);
        dest.writeString(clickUrl);

        dest.writeInt(type);
    }

    protected NativeBaseModel(Parcel in) {
        super(in);
        targetingType = in.readString();
        clickUrl = in.readString();
        type = in.readInt();
    }

    /**
     * Matching is exact and case-sensitive, so "banner" or an empty string gives UNKNOWN. A null
     * argument throws NullPointerException from the string switch.
     */
    public static int resolveType(String type){
        int mediationType = NativeType.UNKNOWN;
        switch (type) {
            case "BANNER":
                mediationType = NativeType.BANNER;
                break;
            case "DYNAMIC_BANNER":
                mediationType = NativeType.DYNAMIC_BANNER;
                break;
            case "COMBINED":
                mediationType = NativeType.COMBINED;
                break;
            case "DRTG":
                mediationType = NativeType.DRTG;
                break;
            case "SHOP":
                mediationType = NativeType.SHOP;
                break;
            case "ADVERT":
                mediationType = NativeType.ADVERT;
                break;
        }
        return mediationType;
    }

    /**
     * UNKNOWN is Integer.MIN_VALUE, so it cannot collide with the real constants 1 to 6.
     */
    public @interface NativeType {

        int SHOP = 6;
        int COMBINED = 2;
        int DYNAMIC_BANNER = 4;
        int BANNER = 1;
        int ADVERT = 5;
        int DRTG = 3;
        int UNKNOWN = Integer.MIN_VALUE;
    }
}
