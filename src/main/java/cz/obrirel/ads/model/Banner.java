/*
 * Native banner model that adds a banner image URL to the fields NativeSklikModel reads with its
 * parent id. On parceling, only bannerUrl is written after the parent's fields.
 */
package cz.obrirel.ads.model;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * Class represents a model for NativeAd banner
 */
public class Banner extends NativeSklikModel {
    public String bannerUrl;
    String visibleUrl;

    public static final Creator<Banner> CREATOR = new Creator<Banner>() {
        @Override
        public Banner createFromParcel(Parcel source) {
            return new Banner(source);
        }

        @Override
        public Banner[] newArray(int size) {
            return new Banner[size];
        }
    };

    public Banner(JSONObject objectData, String parentId) {
        super(objectData, parentId);

        // A missing "bannerUrl" key gives an empty string.
        bannerUrl = objectData.optString("bannerUrl");
    }

    protected Banner(Parcel in) {
        super(in);
        bannerUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(bannerUrl);
    }
}
