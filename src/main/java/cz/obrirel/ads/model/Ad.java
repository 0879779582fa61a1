/*
 * Turns one ad entry from the ad server's JSON into typed fields and carries it between Android
 * components as a Parcelable. The type and DSP strings are mapped to the int constants declared at
 * the end of the class, and those constants drive isHtmlBased, isNative and isComplete. Served and
 * visible tracking URLs from the Tracking model are sent as TrackRequests through AdLoader, and
 * two flags stop each set from being sent again. For JSON_URL ads, data first holds a URL: a
 * caller reads it from getUncompleteDataUrl and stores the downloaded content with setData.
 */
package cz.obrirel.ads.model;

import android.content.Context;
import android.os.Parcel;

import cz.obrirel.ads.AdLoader;
import cz.obrirel.ads.ITrackingCallback;
import cz.obrirel.ads.request.TrackRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Ad model class based on ad server response.
 */
public class Ad extends BaseModel implements IAdTracking, Completable<String> {
    private static final String TAG = "Ad";

    /**
     * Android rebuilds an Ad through the Parcel constructor, so that constructor must read fields
     * in exactly the order writeToParcel writes them.
     */
    public static final Creator<Ad> CREATOR = new Creator<Ad>() {
        @Override
        public Ad createFromParcel(Parcel source) {
            return new Ad(source);
        }

        @Override
        public Ad[] newArray(int size) {
            return new Ad[size];
        }
    };

    /**
     * JSON keys read by the JSON constructor. Each key is read with an opt method, so a missing
     * key gives a default value instead of an exception.
     */
    private static final String DATA = "data";
    private static final String WIDTH = "width";
    private static final String HEIGHT = "height";
    private static final String ZONEID = "zoneId";
    private static final String RESPONSIVE = "responsive";
    private static final String TRACKING = "tracking";
    private static final String TYPE = "type";
    private static final String DSP = "dsp";
    private static final String IFRAME = "iframe";

    /**
     * json, code, url, ...
     */
    @EnumType
    public final int enumType;

    /**
     * SKLIK, ADVERT, ...
     */
    @EnumDSP
    public final int enumDSP;

    /**
     * Holds the ad content, or the URL of the content for JSON_URL ads. It is not final because
     * setData replaces it.
     */
    public String data;

    public final int width;
    public final int height;

    public final int zoneId;
    /**
     * Use responsive div element to display AD.
     */
    public final boolean responsive;

    public final Tracking tracking;
    /**
     * Indicates if served tracking callback has been called.
     */
    private boolean trackServed;
    /**
     * Indicates if visible tracking callback has been called.
     */
    private boolean trackVisible;

    /**
     * Set from a nonzero int in the JSON and read through isIframe. It is stored apart from
     * enumType, so it can be true whatever the type is.
     */
    private boolean iframe;


    /**
     * Missing keys get org.json defaults: an empty string or 0. So an entry with no type resolves
     * to Integer.MIN_VALUE, and responsive and iframe become false. tracking stays null when there
     * is no tracking object, and both tracking flags start false.
     */
    public Ad(JSONObject objectData) {
        super(objectData);
        data = objectData.optString(DATA);
        width = objectData.optInt(WIDTH);
        height = objectData.optInt(HEIGHT);
        zoneId = objectData.optInt(ZONEID);
        // Any nonzero value counts as true, so 2 gives true and 0 gives false.
        responsive = objectData.optInt(RESPONSIVE) != 0;
        tracking = objectData.optJSONObject(TRACKING) != null ? new Tracking(objectData.optJSONObject(TRACKING)) : null;
        enumType = resolveType(objectData.optString(TYPE));
        enumDSP = resolveDSP(objectData.optString(DSP));
        iframe = objectData.optInt(IFRAME) != 0;
    }

    /**
     * Also restores trackServed and trackVisible, so a parceled copy does not send its tracking
     * URLs a second time.
     */
    protected Ad(Parcel in) {
        super(in);
        data = in.readString();
        width = in.readInt();
        height = in.readInt();
        zoneId = in.readInt();
        responsive = in.readByte() != 0;
        tracking = in.readParcelable(Tracking.class.getClassLoader());
        enumType = in.readInt();
        enumDSP = in.readInt();
        trackServed = in.readInt() != 0;
        trackVisible = in.readInt() != 0;
        iframe = in.readInt() != 0;
    }

    /**
     * Matching is exact and case-sensitive. For example, "IFRAME" or "vast" gives
     * Integer.MIN_VALUE, so isHtmlBased and isNative return false and isComplete returns true.
     */
    @EnumType
    private int resolveType(String type) {
        switch(type) {
            case "iframe_url":
                return EnumType.IFRAME_URL;
            case "iframe":
                return EnumType.IFRAME;
            case "code":
                return EnumType.CODE;
            case "code_url":
                return EnumType.CODE_URL;
            case "json":
                return EnumType.JSON;
            case "json_url":
                return EnumType.JSON_URL;
            case "error":
                return EnumType.ERROR;
            case "empty":
                return EnumType.EMPTY;
            default:
                //Unsupported type, VAST types included
                return Integer.MIN_VALUE;
        }
    }

    /**
     * Only the exact upper-case names match. For example, "sklik" or an empty string gives
     * Integer.MIN_VALUE.
     */
    @EnumDSP
    private int resolveDSP(String dsp) {
        switch(dsp) {
            case "SKLIK":
                return EnumDSP.SKLIK;
            case "ADVERT":
                return EnumDSP.ADVERT;
            case "APPNEXUS":
                return EnumDSP.APPNEXUS;
            case "PUBMATIC":
                return EnumDSP.PUBMATIC;
            case "OGAR":
                return EnumDSP.OGAR;
            case "ONEGAR":
                return EnumDSP.ONEGAR;
            case "PUBMATIC2":
                return EnumDSP.PUBMATIC2;
            default:
                return Integer.MIN_VALUE;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must match the Parcel constructor. responsive is written as a byte, while the
        // tracking flags and iframe are written as ints.
        dest.writeString(data);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(zoneId);
        dest.writeByte((byte) (responsive ? 1 : 0));
        dest.writeParcelable(tracking, flags);
        dest.writeInt(enumType);
        dest.writeInt(enumDSP);
        dest.writeInt(trackServed ? 1 : 0);
        dest.writeInt(trackVisible ? 1 : 0);
        dest.writeInt(iframe ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Ad ad = (Ad) o;

        if (width != ad.width) {
            return false;
        }
        if (height != ad.height) {
            return false;
        }
        if (zoneId != ad.zoneId) {
            return false;
        }
        if (responsive != ad.responsive) {
            return false;
        }
        if (enumType != ad.enumType) {
            return false;
        }
        if (enumDSP != ad.enumDSP) {
            return false;
        }
        if (data != null ? !data.equals(ad.data) : ad.data != null) {
            return false;
        }
        if (iframe != ad.iframe) {
            return false;
        }
        return tracking != null ? tracking.equals(ad.tracking) : ad.tracking == null;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier hash over data, width, height, zoneId, responsive, tracking,
        // enumType and enumDSP. equals compares every one of these fields, so equal ads always get
        // equal hashes.
        int result = data != null ? data.hashCode() : 0;
        result = 31 * result + width;
        result = 31 * result + height;
        result = 31 * result + zoneId;
        result = 31 * result + (responsive ? 1 : 0);
        result = 31 * result + (tracking != null ? tracking.hashCode() : 0);
        result = 31 * result + enumType;
        result = 31 * result + enumDSP;
        return result;
    }

    @Override
    public String toString() {
        return "Ad{" +
                "data='" + data + '\'' +
                ", width=" + width +
                ", height=" + height +
                ", zoneId=" + zoneId +
                ", responsive=" + responsive +
                ", tracking=" + tracking +
                ", enumType=" + enumType +
                ", enumDSP=" + enumDSP +
                "} " + super.toString();
    }

    @Override
    public boolean isComplete() {
        return enumType != EnumType.JSON_URL;
    }

    @Override
    public String getUncompleteDataUrl() {
        return isComplete() ? null : data;
    }

    @Override
    public void setData(String data) {
        this.data = data;
    }

    @Override
    public void trackServed(Context context, ITrackingCallback trackingCallback) {
        if (trackServed) {//We shouldn't trigger trackServed callback again
            return;
        }
        if (tracking != null && tracking.served != null && tracking.served.size() > 0) {
            track(context, tracking.served, trackingCallback);
        }
        trackServed = true;
    }

    /**
     * Native impressions carry no callback. For an Advert only a non-empty externalImpress is
     * sent. For a NativeSklikModel, a non-empty confirmImpUrl is appended to that model's own
     * eventTrackers list, or to a new list when it has none, and the whole list is sent.
     */
    private <T extends NativeBaseModel> void trackNativeVisible(Context context, List<T> nativeAds) {
        if (!isNative()) {
            return;
        }
        for (T nativeAd : nativeAds) {
            if(nativeAd instanceof Advert) {
                String externalImpress = ((Advert) nativeAd).externalImpress;
                if (externalImpress != null && !externalImpress.isEmpty()) {
                    List<String> externalUrls = new ArrayList<>();
                    externalUrls.add(externalImpress);
                    track(context, externalUrls, null);
                }
            } else if(nativeAd instanceof NativeSklikModel) {
                List<String> eventTrackers = ((NativeSklikModel)nativeAd).eventTrackers;
                String confirmImpUrl = ((NativeSklikModel) nativeAd).confirmImpUrl;
                if (confirmImpUrl != null && !confirmImpUrl.isEmpty()) {
                    if (eventTrackers == null) {
                        eventTrackers = new ArrayList<>();
                    }
                    eventTrackers.add(confirmImpUrl);
                }
                if (eventTrackers != null && !eventTrackers.isEmpty()) {
                    track(context, eventTrackers, null);
                }
            }
        }
    }

    @Override
    public void trackVisible(Context context, ITrackingCallback trackingCallback) {
        if (!trackVisible) {//Visible tracking urls are called only once
            if (tracking != null && tracking.visible != null && tracking.visible.size() > 0) {
                track(context, tracking.visible, trackingCallback);
            }
        }
        if (isNative()) {
            NativeAd nativeAd = NativeAd.build(this);
            if (nativeAd != null) {
                trackNativeVisible(context, nativeAd.nativeAds);
            }
        }
        trackVisible = true;
    }

    /**
     * Sends one TrackRequest per URL and passes the same callback with each. For example, three
     * URLs give three requests. Despite the parameter's name, it also carries the served URLs.
     */
    private void track(Context context, List<String> visible, ITrackingCallback trackingCallback) {
        for (String trackUrl : visible) {
            AdLoader.loadRequest(context, new TrackRequest.Builder().setUrl(trackUrl).build(), trackingCallback);
        }
    }

    /**
     * Detect if AD is html based - html, iframe, url or iframe.
     *
     * @return True for any type with html content, false otherwise.
     */
    public boolean isHtmlBased() {
        // CODE counts as HTML based and also as native in isNative.
        return enumType == Ad.EnumType.IFRAME_URL
                || enumType == Ad.EnumType.CODE
                || enumType == Ad.EnumType.IFRAME
                || enumType == Ad.EnumType.CODE_URL;
    }

    /**
     * Detect if AD is containing some native data
     *
     * @return True for any type with native content, false otherwise.
     */
    public boolean isNative() {
        // JSON_URL counts as native even before its data has been downloaded.
        return enumType == Ad.EnumType.JSON_URL
                || enumType == Ad.EnumType.JSON
                || enumType == Ad.EnumType.CODE;
    }

    public boolean isIframe() {
        return iframe;
    }

    /**
     * Check is visible tracking call already happened
     *
     * @return True if visible track callback has been triggered, false otherwise.
     */
    public boolean isAlreadyTrackVisible() {
        return trackVisible;
    }

    /**
     * Check is served tracking call already happened
     *
     * @return True if served track callback has been triggered, false otherwise.
     */
    public boolean isAlreadyTrackServed() {
        return trackServed;
    }

    /**
     * Remove line breaks
     */
    public static String formatString(String data) {
        // Removes only CRLF pairs. For example, "a\r\nb\nc" becomes "ab\nc" because the lone
        // newline stays.
        return data.replace("\r\n", "");
    }

    /**
     * Int constants held in an annotation type that also marks int fields and returns. resolveType
     * never produces VAST or VAST_URL.
     */
    public @interface EnumType {
        int IFRAME_URL = 9;
        int IFRAME = 10;
        int CODE = 11;
        int CODE_URL = 12;
        int VAST = 13;
        int VAST_URL = 14;
        int JSON = 15;
        int JSON_URL = 16;
        int EMPTY = 17;
        int ERROR = 18;
    }

    /**
     * Values 1 to 7 are produced by resolveDSP. Any unmatched name yields Integer.MIN_VALUE, which
     * is not among these constants.
     */
    public @interface EnumDSP {
        int SKLIK = 1;
        int ADVERT = 2;
        int APPNEXUS = 3;
        int PUBMATIC = 4;
        int OGAR = 5;
        int ONEGAR = 6;
        int PUBMATIC2 = 7;
    }
}
