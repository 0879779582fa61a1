/*
 * Native ad model built from the server's JSON, with link and image URLs, headlines, company name,
 * description, a tag and a gambling flag. Its externalImpress URL is what Ad's native visible
 * tracking sends as a single impression request. Parent fields are parceled first, then these
 * fields in a fixed order that the Parcel constructor mirrors.
 */
package cz.obrirel.ads.model;

import android.os.Parcel;

import org.json.JSONObject;

/**
 * Advert model class based on ad server response with native data.
 */
public class Advert extends NativeBaseModel {

    public static final Creator<Advert> CREATOR = new Creator<Advert>() {
        @Override
        public Advert createFromParcel(Parcel source) {
            return new Advert(source);
        }

        @Override
        public Advert[] newArray(int size) {
            return new Advert[size];
        }
    };

    public String adUrl;
    public String visibleUrl;
    public String adImageUrl;
    public String longHeadline;
    public String shortHeadline;
    public String companyName;
    public String description;
    public Boolean gamble;
    public String adTag;
    public String externalImpress;

    public Advert(JSONObject objectData) {
        super(objectData);
        // Missing keys give empty strings, never null, so externalImpress is then empty and no
        // impression request is sent for it.
        adUrl = objectData.optString("adUrl");
        visibleUrl = objectData.optString("visibleUrl");
        adImageUrl = objectData.optString("adImageUrl");
        longHeadline = objectData.optString("longHeadline");
        shortHeadline = objectData.optString("shortHeadline");
        companyName = objectData.optString("companyName");
        description = objectData.optString("description");
        // optBoolean returns false when the key is missing or its value is not a boolean.
        gamble = objectData.optBoolean("gamble");
        adTag = objectData.optString("adTag");
        externalImpress = objectData.optString("externalImpress");

    }

    protected Advert(Parcel in) {
        super(in);
        adUrl = in.readString();
        visibleUrl = in.readString();
        adImageUrl = in.readString();
        longHeadline = in.readString();
        shortHeadline = in.readString();
        companyName = in.readString();
        description = in.readString();
        // gamble is parceled as an int: 1 reads back as true and any other value as false.
        int number = in.readInt();
        gamble = (number == 1);
        adTag = in.readString();
        externalImpress = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parent fields must come first, because the Parcel constructor calls super(in) before
        // reading these fields.
        super.writeToParcel(dest, flags);
        dest.writeString(adUrl);
        dest.writeString(visibleUrl);
        dest.writeString(adImageUrl);
        dest.writeString(longHeadline);
        dest.writeString(shortHeadline);
        dest.writeString(companyName);
        dest.writeString(description);
        dest.writeInt(gamble ? 1 : 0);
        dest.writeString(adTag);
        dest.writeString(externalImpress);
    }
}
