/*
 * Holds the per-video settings sent along with playback statistics and carries them between
 * Android components as a Parcelable. Callers fill the nested builder, which checks some values as
 * they are set, and build() copies every field into a new config. The Parcel constructor reads
 * fields in exactly the order writeToParcel writes them, so the two must be changed together.
 */
package cz.obrirel.lib_player.stats;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.util.HashMap;

/**
 * Configuration object
 *
 * videoId = Video id
 * videoName = Video name
 * videotype = Video type. Example: action, comedy, cartoon
 * service = Service from which video originated
 * vpId = Identifier of the player
 * sectionName = Section given by publisher of video. Example: sport, documentary
 * customParams = Special parameters needed by publisher.
 * forceSend = Force sending statistics even if video definition has been already seen
 *
 */
public class PlayerStatConfig implements Parcelable {

    String videoId;
    /**
     * Defaults to an empty string rather than null when the builder never sets it; sectionName
     * does the same.
     */
    String videoName = "";
    String sectionName = "";
    String service;
    String videotype;
    String contextId;
    String rusId;
    /**
     * Parceled through writeSerializable, so every value put into this map must itself be
     * serializable or parceling fails.
     */
    HashMap<String, Object> customParams = new HashMap<>();
    /**
     * Boxed, and writeToParcel unboxes it; build() always assigns it from the builder's primitive
     * boolean, so built configs never hold null here.
     */
    Boolean forceSend = false;
    String vpId;

    public PlayerStatConfig() {
    }

    /**
     * Field order must match writeToParcel exactly; swapping two reads shifts every later field
     * onto the wrong data.
     */
    protected PlayerStatConfig(Parcel in) {
        videoId = in.readString();
        videoName = in.readString();
        sectionName = in.readString();
        service = in.readString();
        videotype = in.readString();
        contextId = in.readString();
        rusId = in.readString();
        customParams = (HashMap) in.readSerializable();
        // Stored as a single byte, 1 for true and 0 for false; any non-zero byte reads back as
        // true.
        forceSend = in.readByte() != 0;
        vpId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(videoId);
        dest.writeString(videoName);
        dest.writeString(sectionName);
        dest.writeString(service);
        dest.writeString(videotype);
        dest.writeString(contextId);
        dest.writeString(rusId);
        dest.writeSerializable(customParams);
        dest.writeByte((byte) (forceSend ? 1 : 0));
        dest.writeString(vpId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<PlayerStatConfig> CREATOR = new Creator<PlayerStatConfig>() {
        @Override
        public PlayerStatConfig createFromParcel(Parcel in) {
            return new PlayerStatConfig(in);
        }

        @Override
        public PlayerStatConfig[] newArray(int size) {
            return new PlayerStatConfig[size];
        }
    };

    /**
     * Mirrors the config's fields and defaults; unset strings other than videoName and sectionName
     * stay null in the built config.
     */
    public static class PlayerStatConfigBuilder {
        String videoId;
        String videoName = "";
        String sectionName = "";
        String service;
        String videotype;
        String contextId;
        String rusId;
        HashMap<String, Object> customParams = new HashMap<>();
        boolean forceSend = false;
        String vpId;

        /**
         * If statistics would have been sent already, ignore it and send them again
         */
        public PlayerStatConfigBuilder forceSend(boolean forceSend) {
            this.forceSend = forceSend;
            return this;
        }

        /**
         * The long overload stores the decimal text with no check, so 3000000000 is accepted here
         * while the same value given as a String fails the Integer parse below.
         */
        public PlayerStatConfigBuilder videoId(long videoId) {
            this.videoId = String.valueOf(videoId);
            return this;
        }

        /**
         * The value is stored whatever happens; the parse only decides whether to log an error,
         * e.g. "abc" or "3000000000" is kept but logged.
         */
        public PlayerStatConfigBuilder videoId(String videoId) {
            this.videoId = videoId;
            try {
                Integer.valueOf(videoId);
            } catch (NumberFormatException nfe) {
                Log.e("Player Stats", "videoId musi byt pretypovatelne na Int!");
            }

            return this;
        }

        public PlayerStatConfigBuilder vpId(String vpId) {
            this.vpId = vpId;
            return this;
        }

        public PlayerStatConfigBuilder sectionName(String sectionName) {
            // Rejects any value with a slash or semicolon, e.g. "sport/news" throws
            // IllegalArgumentException; a null argument throws NullPointerException from contains.
            if (sectionName.contains("/") || sectionName.contains(";")) {
                throw new IllegalArgumentException("parametr nesmi obsahovat lomitka ani stredniky");
            }
            this.sectionName = sectionName;
            return this;
        }

        public PlayerStatConfigBuilder videoName(String videoName) {
            this.videoName = videoName;
            return this;
        }

        public PlayerStatConfigBuilder service(String service) {
            // Same slash and semicolon rule as sectionName.
            if (service.contains("/") || service.contains(";")) {
                throw new IllegalArgumentException("parametr nesmi obsahovat lomitka ani stredniky");
            }
            this.service = service;
            return this;
        }

        public PlayerStatConfigBuilder videotype(String videoType) {
            // Same slash and semicolon rule as sectionName.
            if (videoType.contains("/") || videoType.contains(";")) {
                throw new IllegalArgumentException("parametr nesmi obsahovat lomitka ani stredniky");
            }
            this.videotype = videoType;
            return this;
        }

        /**
         * Id of the place from where the user opened the player.
         */
        public PlayerStatConfigBuilder contextId(String contextId) {
            this.contextId = contextId;
            return this;
        }

        /**
         * Id for identify user session
         */
        public PlayerStatConfigBuilder rusId(String rusId) {
            this.rusId = rusId;
            return this;
        }

        public PlayerStatConfigBuilder customParams(HashMap<String, Object> customParams) {
            // Keeps the caller's map reference, and build() hands that same reference to the
            // config, so later edits to the map show up in every config built from it.
            this.customParams = customParams;
            return this;
        }

        /**
         * Each call makes a new config, but all configs built from one builder share its
         * customParams map.
         */
        public PlayerStatConfig build() {
            PlayerStatConfig config = new PlayerStatConfig();
            config.contextId = this.contextId;
            config.videotype = this.videotype;
            config.videoId = this.videoId;
            config.service = this.service;
            config.rusId = this.rusId;
            config.sectionName = this.sectionName;
            config.videoName = this.videoName;
            config.customParams = this.customParams;
            config.forceSend = this.forceSend;
            config.vpId = this.vpId;
            return config;
        }
    }
}
