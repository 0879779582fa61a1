/*
 * Snapshot of playback state sent with statistics: positions, duration, quality, ad sequence
 * details and view mode, plus the video's PlayerStatConfig. Instances come only from
 * StatParamsBuilder or from a Parcel, since the no-argument constructor is private. The builder
 * turns 1-based ad positions into 0-based ones and the AdType enum into its string. Parceling
 * writes the nested config as a Parcelable and the quality as its enum ordinal, and the Parcel
 * constructor reads everything back in the same order.
 */
package cz.obrirel.lib_player.stats;

import android.os.Parcel;
import android.os.Parcelable;

import cz.obrirel.lib_player.spl.QualityType;

/**
 * Stat params object
 *
 * videoTime = current time in video
 * duration = duration of entire video
 * quality = current quality of stream
 * adsequencelength = how long sequence advertisement should last
 * adsequenceposition = index of the advert in sequence, counted from 0
 * live = Is this video live?
 * replay = Is this video being replayed?
 * adtype = type of the advert. values - preroll/midroll/postroll
 * pip = Picture in picture: is this app running in pinP
 * fullscreen = is player in fullscreen
 * videoBufferedPosition = buffered position of the video
 * adBufferedPosition = buffered position of the advert
 *
 */
public class StatParams implements Parcelable{

    /**
     * Private so that callers must go through the builder.
     */
    private StatParams(){}

    /**
     * May be null when the builder's config() is never called; writeParcelable accepts null.
     */
    PlayerStatConfig config;
    long adtime;
    long videoTime;
    long videoBufferedPosition;
    long adBufferedPosition;
    long duration;
    long part;
    /**
     * May be null; parceled as -1 in that case.
     */
    QualityType quality;
    String contentUri;
    boolean replay;
    boolean pip;
    boolean fullscreen;
    boolean live;
    /**
     * Holds the lowercase string of an AdType, or null when no ad type was set.
     */
    String adtype;
    int adsequencelength;
    /**
     * Stored zero-based; the builder subtracts one from the value it is given.
     */
    int adsequenceposition;
    int adsequencecount;
    /**
     * Stored zero-based like adsequenceposition.
     */
    int adsequenceindex;



    public PlayerStatConfig getConfig() {
        return config;
    }

    public long getAdtime() {
        return adtime;
    }

    public long getVideoTime() {
        return videoTime;
    }

    public long getDuration() {
        return duration;
    }

    public long getPart() {
        return part;
    }

    public QualityType getQuality() {
        return quality;
    }

    public String getContentUri() {
        return contentUri;
    }

    public boolean isReplay() {
        return replay;
    }

    public boolean isPip() {
        return pip;
    }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isLive() {
        return live;
    }

    public String getAdtype() {
        return adtype;
    }

    public int getAdsequencelength() {
        return adsequencelength;
    }

    public int getAdsequenceposition() {
        return adsequenceposition;
    }

    public int getAdsequencecount() {
        return adsequencecount;
    }

    public int getAdsequenceindex() {
        return adsequenceindex;
    }

    public long getVideoBufferedPosition() {
        return videoBufferedPosition;
    }

    public long getAdBufferedPosition() {
        return adBufferedPosition;
    }

    /**
     * Fields never set stay at Java defaults in the result: 0 for numbers, false for flags, null
     * for objects.
     */
    public static class StatParamsBuilder {
        PlayerStatConfig config;
        boolean fullscreen;
        boolean pip;
        long videoTime;
        long adTime;
        long videoBufferedPosition;
        long adBufferedPosition;
        long duration;
        long part;
        QualityType quality;
        String contentUri;
        boolean replay;
        String adtype;
        boolean live;
        int adsequencelength;
        int adsequenceposition;
        int adsequencecount;
        int adsequenceindex;

        public StatParamsBuilder config(PlayerStatConfig config) {
            this.config = config;
            return this;
        }

        public StatParamsBuilder videoTime(long videoTime) {
            this.videoTime = videoTime;
            return this;
        }

        public StatParamsBuilder adTime(long adTime) {
            this.adTime = adTime;
            return this;
        }

        /**
         * Only the setter names differ from the fields; videoBuffer and adBuffer fill the buffered
         * positions.
         */
        public StatParamsBuilder videoBuffer(long videoBufferedPosition){
            this.videoBufferedPosition = videoBufferedPosition;
            return this;
        }

        public StatParamsBuilder adBuffer(long adBufferedPosition){
            this.adBufferedPosition = adBufferedPosition;
            return this;
        }

        public StatParamsBuilder duration(long duration) {
            this.duration = duration;
            return this;
        }

        public StatParamsBuilder part(long part) {
            this.part = part;
            return this;
        }

        public StatParamsBuilder quality(QualityType quality) {
            this.quality = quality;
            return this;
        }

        /**
         * values - preroll/midroll/postroll
         */
        public StatParamsBuilder adtype(AdType adType) {
            // Stores the enum's string, e.g. AdType.MIDROLL becomes "midroll"; a null argument
            // throws NullPointerException.
            this.adtype = adType.value;
            return this;
        }

        public StatParamsBuilder contentUri(String contentUri) {
            this.contentUri = contentUri;
            return this;
        }

        public StatParamsBuilder adsequencelength(int adsequencelength) {
            this.adsequencelength = adsequencelength;
            return this;
        }

        /**
         * Starts at 1
         */
        public StatParamsBuilder adsequenceposition(int adsequenceposition) {
            // Converts to zero-based: passing 1 stores 0 and passing 3 stores 2; never calling
            // this leaves 0, the same as passing 1.
            this.adsequenceposition = adsequenceposition - 1;
            return this;
        }

        public StatParamsBuilder adsequencecount(int adsequencecount) {
            this.adsequencecount = adsequencecount;
            return this;
        }

        /**
         * Starts at 1
         */
        public StatParamsBuilder adsequenceindex(int adsequenceindex) {
            // Same 1-based to 0-based shift: passing 2 stores 1.
            this.adsequenceindex = adsequenceindex - 1;
            return this;
        }

        public StatParamsBuilder live(boolean live) {
            this.live = live;
            return this;
        }

        public StatParamsBuilder replay(boolean replay) {
            this.replay = replay;
            return this;
        }

        public StatParamsBuilder pip(boolean pip) {
            this.pip = pip;
            return this;
        }

        public StatParamsBuilder fullscreen(boolean fullscreen) {
            this.fullscreen = fullscreen;
            return this;
        }

        /**
         * Copies every builder field into a new instance; the builder's adTime feeds the params
         * field adtime.
         */
        public StatParams build() {
            StatParams params = new StatParams();
            params.config = this.config;
            params.adtime = this.adTime;
            params.videoTime = this.videoTime;
            params.live = this.live;
            params.duration = this.duration;
            params.part = this.part;
            params.quality= this.quality;
            params.adtype = this.adtype;
            params.contentUri = this.contentUri;
            params.adsequencecount = this.adsequencecount;
            params.adsequenceindex = this.adsequenceindex;
            params.adsequencelength = this.adsequencelength;
            params.adsequenceposition = this.adsequenceposition;
            params.replay = this.replay;
            params.pip = this.pip;
            params.fullscreen = this.fullscreen;
            params.videoBufferedPosition = this.videoBufferedPosition;
            params.adBufferedPosition = this.adBufferedPosition;
            return params;
        }
    }

    /**
     * Each constant carries the lowercase string that adtype stores and that statistics receive.
     */
    public enum AdType {
        PREROLL("preroll"),
        MIDROLL("midroll"),
        POSTROLL("postroll");

        AdType(String value){
            this.value = value;
        }

        String value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order below is the wire format read back by StatParams(Parcel); change both
        // together.
        dest.writeParcelable(this.config, flags);
        dest.writeLong(this.adtime);
        dest.writeLong(this.videoTime);
        dest.writeLong(this.videoBufferedPosition);
        dest.writeLong(this.adBufferedPosition);
        dest.writeLong(this.duration);
        dest.writeLong(this.part);
        // Quality travels as its ordinal, with -1 standing for null; the ordinal depends on the
        // declaration order of the QualityType constants.
        dest.writeInt(this.quality == null ? -1 : this.quality.ordinal());
        dest.writeString(this.contentUri);
        // Each boolean takes one byte, 1 for true and 0 for false.
        dest.writeByte(this.replay ? (byte) 1 : (byte) 0);
        dest.writeByte(this.pip ? (byte) 1 : (byte) 0);
        dest.writeByte(this.fullscreen ? (byte) 1 : (byte) 0);
        dest.writeByte(this.live ? (byte) 1 : (byte) 0);
        dest.writeString(this.adtype);
        dest.writeInt(this.adsequencelength);
        dest.writeInt(this.adsequenceposition);
        dest.writeInt(this.adsequencecount);
        dest.writeInt(this.adsequenceindex);
    }

    protected StatParams(Parcel in) {
        // Passes PlayerStatConfig's class loader so the nested Parcelable's CREATOR can be found
        // while reading.
        this.config = in.readParcelable(PlayerStatConfig.class.getClassLoader());
        this.adtime = in.readLong();
        this.videoTime = in.readLong();
        this.videoBufferedPosition = in.readLong();
        this.adBufferedPosition = in.readLong();
        this.duration = in.readLong();
        this.part = in.readLong();
        int tmpQuality = in.readInt();
        // Maps -1 back to null, otherwise indexes values(), e.g. 2 becomes the third QualityType
        // constant.
        this.quality = tmpQuality == -1 ? null : QualityType.values()[tmpQuality];
        this.contentUri = in.readString();
        this.replay = in.readByte() != 0;
        this.pip = in.readByte() != 0;
        this.fullscreen = in.readByte() != 0;
        this.live = in.readByte() != 0;
        this.adtype = in.readString();
        this.adsequencelength = in.readInt();
        this.adsequenceposition = in.readInt();
        this.adsequencecount = in.readInt();
        this.adsequenceindex = in.readInt();
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<StatParams> CREATOR = new Parcelable.Creator<StatParams>() {
        @Override
        public StatParams createFromParcel(Parcel source) {
            return new StatParams(source);
        }

        @Override
        public StatParams[] newArray(int size) {
            return new StatParams[size];
        }
    };
}
