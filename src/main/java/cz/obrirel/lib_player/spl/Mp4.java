/*
 * Holds one MP4 rendition read from a JSON object: resolution, bandwidth, URL, duration and codec,
 * tagged with the quality it was listed under. Renditions order by resolution height, so a
 * playlist can sort them from lowest to highest.
 */
package cz.obrirel.lib_player.spl;

import java.net.MalformedURLException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mp4 implements Comparable<Mp4> {
    private final QualityType mQualityType;
    private int mResolutionWidth;
    private int mResolutionHeight;
    private int mBandwidth;
    private String mUrl;
    private int mDuration;
    private String mCodec;

    public Mp4(QualityType qualityType, JSONObject jsonObject) {
        mQualityType = qualityType;

        // Resolution is read as [width, height], and without the array both stay 0. If either
        // entry is missing or not a number, getInt throws, and every later field keeps its default
        // with the URL left null.
        JSONArray resolutionArray = jsonObject.optJSONArray("resolution");
        try {
            if(resolutionArray != null) {
                mResolutionWidth = resolutionArray.getInt(0);
                mResolutionHeight = resolutionArray.getInt(1);
            }
            mBandwidth = jsonObject.optInt("bandwidth");
            // optString gives an empty string when url is absent.
            mUrl = jsonObject.optString("url");
            mDuration = jsonObject.optInt("duration");
            mCodec = jsonObject.optString("codec");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the other constructor, except that url is resolved against splUrl. A malformed
     * result leaves the URL null and the duration and codec unset.
     */
    public Mp4(String splUrl, QualityType qualityType, JSONObject jsonObject) {
        mQualityType = qualityType;

        JSONArray resolutionArray = jsonObject.optJSONArray("resolution");
        try {
            if(resolutionArray != null) {
                mResolutionWidth = resolutionArray.getInt(0);
                mResolutionHeight = resolutionArray.getInt(1);
            }
            mBandwidth = jsonObject.optInt("bandwidth");
            mUrl = AbstractPlaylist.combineUrlParts(splUrl, jsonObject.optString("url"));
            mDuration = jsonObject.optInt("duration");
            mCodec = jsonObject.optString("codec");
        } catch (JSONException | MalformedURLException e) {
            e.printStackTrace();
        }
    }

    public QualityType getQualityType() { return mQualityType; }

    public int getResolutionWidth() {
        return mResolutionWidth;
    }

    public int getResolutionHeight() {
        return mResolutionHeight;
    }

    public int getBandwidth() {
        return mBandwidth;
    }

    public String getUrl() {
        return mUrl;
    }

    public int getDuration() {
        return mDuration;
    }

    public String getCodec() {
        return mCodec;
    }

    /**
     * Ascending by height: a 360-tall rendition sorts before a 720-tall one, and equal heights
     * compare as 0.
     */
    private int compare(Mp4 one, Mp4 two){
        return one.getResolutionHeight() - two.getResolutionHeight();
    }

    @Override
    public int compareTo(Mp4 o) {
        return compare(this, o);
    }
}
