/*
 * Native product ad model read from JSON together with a parent id. It holds a title,
 * manufacturer, current and last price, discount, extra info and an image URL, all stored as
 * strings. Parceling writes the parent's fields first, then these seven strings in constructor
 * order.
 */
package cz.obrirel.ads.model;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * Class represents a model for NativeAd drtg
 */
public class Drtg extends NativeSklikModel {

    public static final Creator<Drtg> CREATOR = new Creator<Drtg>() {
        @Override
        public Drtg createFromParcel(Parcel source) {
            return new Drtg(source);
        }

        @Override
        public Drtg[] newArray(int size) {
            return new Drtg[size];
        }
    };

    public String title;
    public String manufacturer;
    public String price;
    public String lastPrice;
    public String discount;
    public String additionalInfo;
    public String imageUrl;

    /**
     * Protected, so it can only be called from this package or a subclass.
     */
    protected Drtg(JSONObject objectData, String parentId) {
        super(objectData, parentId);

        title = objectData.optString("title");
        // The manufacturer field is filled from the JSON key "manufactured".
        manufacturer = objectData.optString("manufactured");
        // Prices and the discount are kept as the server's strings and are not parsed, so an
        // absent value is an empty string.
        price = objectData.optString("price");
        lastPrice = objectData.optString("lastPrice");
        discount = objectData.optString("discount");
        additionalInfo = objectData.optString("additionalInfo");
        imageUrl = objectData.optString("imageUrl");
    }

    protected Drtg(Parcel in) {
        super(in);
        title = in.readString();
        manufacturer = in.readString();
        price = in.readString();
        lastPrice = in.readString();
        discount = in.readString();
        additionalInfo = in.readString();
        imageUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(manufacturer);
        dest.writeString(price);
        dest.writeString(lastPrice);
        dest.writeString(discount);
        dest.writeString(additionalInfo);
        dest.writeString(imageUrl);
    }
}
