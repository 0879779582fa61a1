/*
 * Builds a typed list of native ads from a JSON payload and carries it through an Android Parcel.
 * build parses the raw ad data, falling back to the text between the first '{' and the last '}'.
 * It then takes the "ads" array and "confirmImpUrl" and passes them to the constructor. The
 * constructor keeps a SHOP entry as the shop and locks the list to the first other known type it
 * meets, skipping entries of any other type. The Parcel constructor reads shop, type and list in
 * the order writeToParcel writes them, and uses the stored type to pick which creator rebuilds the
 * list.
 */
package cz.obrirel.ads.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cz.obrirel.ads.model.NativeBaseModel.NativeType;

public class NativeAd<T extends NativeBaseModel> extends BaseModel {
    private final static String TAG = "NativeAd";

    private final static String ADTYPE = "adType";
    private final static String ADS = "ads";

    public Shop shop;
    public List<T> nativeAds = new ArrayList<>();
    /**
     * Starts as UNKNOWN and is set by the first non-shop entry; it decides which later entries are
     * kept and which creator the Parcel constructor uses.
     */
    @NativeType public int type = NativeType.UNKNOWN;

    public NativeAd(JSONArray ads, String confirmImpUrl) {
        super(ads);

        for (int j = 0; j < ads.length(); j++) {
            JSONObject ad = ads.optJSONObject(j);
            if (ad == null) {
                continue;
            }

            NativeBaseModel nativeAd = null;
            // A missing "adType" key gives an empty string, which resolveType maps to UNKNOWN.
            int adType = NativeBaseModel.resolveType(ad.optString(ADTYPE));
            if (NativeType.SHOP == adType) {
                // Only one shop is held, so a later SHOP entry replaces an earlier one.
                shop = new Shop(ad);

            } else {

                // An UNKNOWN entry leaves type UNKNOWN, so the next entry can still set it. For
                // example, with types UNKNOWN, BANNER, COMBINED, BANNER, type becomes BANNER at
                // the second entry, the COMBINED entry is skipped, and two Banners are kept.
                if (type == NativeType.UNKNOWN) {
                    type = adType;
                }

                if (type == adType) {
                    switch (type) {

                        // Both banner kinds are built as Banner, while type keeps the exact
                        // constant.
                        case NativeType.DYNAMIC_BANNER:
                        case NativeType.BANNER:
                            nativeAd = new Banner(ad, confirmImpUrl);
                            break;
                        case NativeType.COMBINED:
                            nativeAd = new Combined(ad, confirmImpUrl);
                            break;
                        case NativeType.DRTG:
                            nativeAd = new Drtg(ad, confirmImpUrl);
                            break;
                        case NativeType.ADVERT:
                            nativeAd = new Advert(ad);
                            break;
                        default:
                            break;
                    }
                }
            }

            if (nativeAd != null) {
                // The cast is unchecked, so callers must ask for a T that matches the type kept
                // here.
                nativeAds.add((T)nativeAd);
            }
        }
    }

    /**
     * Returns null when data is null, cannot be parsed even after the substring fallback, or has
     * no "ads" array.
     */
    public static <T extends NativeBaseModel> NativeAd<T> build(final Ad ad) {
        if (ad.data == null) {
            return null;
        }

        JSONObject rootObject;
        try {
            rootObject = new JSONObject(ad.data);
        } catch (JSONException e) {
            rootObject = parseJsonSubstring(ad.data);
            if (rootObject == null) {
                // The trace of the first error is printed only when the fallback also fails.
                e.printStackTrace();
            }
        }

        //Malformed JSON content
        if (rootObject == null) {
            return null;
        }

        JSONArray ads = rootObject.optJSONArray(ADS);
        if (ads == null) {
            return null;
        }

        // A missing key gives an empty string here.
        String confirmImpUrl = rootObject.optString("confirmImpUrl");
        return new NativeAd<>(ads, confirmImpUrl);
    }

    // Parses the part between the first '{' and the last '}' when the data has a prefix around the JSON
    private static JSONObject parseJsonSubstring(String ad) {
        int leftDelim = ad.indexOf("{");
        int rightDelim = ad.lastIndexOf("}");
        // leftDelim > 0 means the fallback runs only when text comes before the first '{'. For
        // example, "x{\"ads\":[]}y" gives leftDelim 1 and the substring "{\"ads\":[]}".
        if (leftDelim > 0 && rightDelim > leftDelim) {
            String substring = ad.substring(leftDelim, rightDelim + 1);

            try {
                return new JSONObject(substring);
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    /////////// Parcelable stuff /////////
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(shop, flags);

        dest.writeInt(type);
        // Each element is written by its own writeToParcel, and readback relies on type to choose
        // the matching creator.
        dest.writeTypedList(nativeAds);
    }

    protected NativeAd(Parcel in) {
        super(in);

        shop = in.readParcelable(Shop.class.getClassLoader());

        type = in.readInt();
        // For UNKNOWN, which is the case when no ad was kept, the restored list is null rather
        // than empty.
        switch (type) {
            case NativeType.DYNAMIC_BANNER:
            case NativeType.BANNER:
                this.nativeAds = (List) in.createTypedArrayList(Banner.CREATOR);
                break;
            case NativeType.COMBINED:
                this.nativeAds = (List) in.createTypedArrayList(Combined.CREATOR);
                break;
            case NativeType.DRTG:
                this.nativeAds = (List) in.createTypedArrayList(Drtg.CREATOR);
                break;
            case NativeType.ADVERT:
                this.nativeAds = (List) in.createTypedArrayList(Advert.CREATOR);
                break;
            default:
                this.nativeAds = null;
                break;
        }
    }

    public static final Parcelable.Creator<NativeAd> CREATOR = new Parcelable.Creator<NativeAd>() {
        @Override
        public NativeAd createFromParcel(Parcel source) {
            return new NativeAd<>(source);
        }

        @Override
        public NativeAd[] newArray(int size) {
            return new NativeAd[size];
        }
    };
}
