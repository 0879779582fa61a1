/*
 * Reads a shop's name, slogan, URLs, logo and favicon from a SHOP ad entry and carries them
 * through a Parcel. Any missing key leaves its field as an empty string because optString is used.
 * The Parcel constructor reads the seven strings in the exact order writeToParcel writes them.
 */
package cz.obrirel.ads.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Shop extends BaseModel {

    public String adType;
    public String shopName;
    public String shopSlogan;
    public String shopUrl;
    public String cleanShopUrl;
    public String shopLogoUrl;
    public String shopFaviconUrl;

    public Shop(JSONObject jsonObject) {
        super(jsonObject);

        // Kept as the raw string; it is not passed through resolveType.
        adType = jsonObject.optString("adType");
        shopName = jsonObject.optString("shopName");
        shopSlogan = jsonObject.optString("shopSlogan");
        shopUrl = jsonObject.optString("shopUrl");
        cleanShopUrl = jsonObject.optString("cleanShopUrl");
        shopLogoUrl = jsonObject.optString("shopLogoUrl");
        shopFaviconUrl = jsonObject.optString("shopFaviconUrl");
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in the Parcel constructor.
        dest.writeString(adType);
        dest.writeString(shopName);
        dest.writeString(shopSlogan);
        dest.writeString(shopUrl);
        dest.writeString(cleanShopUrl);
        dest.writeString(shopLogoUrl);
        dest.writeString(shopFaviconUrl);
    }

    public Shop(Parcel in) {
        super(in);
        adType = in.readString();
        shopName = in.readString();
        shopSlogan = in.readString();
        shopUrl = in.readString();
        cleanShopUrl = in.readString();
        shopLogoUrl = in.readString();
        shopFaviconUrl = in.readString();
    }

    public static final Parcelable.Creator<Shop> CREATOR = new Parcelable.Creator<Shop>() {
        public Shop createFromParcel(Parcel source) {
            return new Shop(source);
        }

        public Shop[] newArray(int size) {
            return new Shop[size];
        }
    };
}
