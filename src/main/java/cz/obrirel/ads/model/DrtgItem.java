/*
 * One product item inside a native product ad, read straight from a JSON object. It extends
 * BaseModel directly rather than NativeSklikModel, so it has no parent id or tracker fields. Its
 * parcel holds only its nine strings, in the same order the JSON constructor assigns them.
 */
package cz.obrirel.ads.model;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * Class represents a model for NativeAd drtg item (that is a data part of a NativeAd drtg).
 */
public class DrtgItem extends BaseModel {

    public static final Creator<DrtgItem> CREATOR = new Creator<DrtgItem>() {
        @Override
        public DrtgItem createFromParcel(Parcel source) {
            return new DrtgItem(source);
        }

        @Override
        public DrtgItem[] newArray(int size) {
            return new DrtgItem[size];
        }
    };

    public String adType;
    public String title;
    public String manufacturer;
    public String price;
    public String lastPrice;
    public String discount;
    public String additionalInfo;
    public String clickUrl;
    public String imageUrl;

    /**
     * Every field is read with optString, so a missing key gives an empty string. The manufacturer
     * field comes from the JSON key "manufactured".
     */
    protected DrtgItem(JSONObject objectData) {
        super(objectData);
        adType = objectData.optString("adType");
        title = objectData.optString("title");
        manufacturer = objectData.optString("manufactured");
        price = objectData.optString("price");
        lastPrice = objectData.optString("lastPrice");
        discount = objectData.optString("discount");
        additionalInfo = objectData.optString("additionalInfo");
        clickUrl = objectData.optString("clickUrl");
        imageUrl = objectData.optString("imageUrl");
    }

    /**
     * Reads the nine strings in the order writeToParcel writes them. BaseModel's Parcel
     * constructor is called first and reads nothing itself.
     */
    protected DrtgItem(Parcel in) {
        super(in);
        adType = in.readString();
        title = in.readString();
        manufacturer = in.readString();
        price = in.readString();
        lastPrice = in.readString();
        discount = in.readString();
        additionalInfo = in.readString();
        clickUrl = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // super is not called here, so the parcel starts directly with adType. The Parcel
        // constructor matches this and reads adType first.
        dest.writeString(adType);
        dest.writeString(title);
        dest.writeString(manufacturer);
        dest.writeString(price);
        dest.writeString(lastPrice);
        dest.writeString(discount);
        dest.writeString(additionalInfo);
        dest.writeString(clickUrl);
        dest.writeString(imageUrl);
    }
}
