/*
 * Lists video heights, audio bitrate tiers, AUTO and OTHER, and converts between them and the
 * strings used in playlists and labels. getDefaultHeight is the single ranking value: video
 * constants return their height, audio constants their varBW, and AUTO and OTHER 0. Because of
 * this, the comparators and the height lookup rank audio above every video tier. varBW is mutable
 * shared state on the audio constants, and reset restores it.
 */
package cz.obrirel.lib_player.spl;

import android.content.Context;

import cz.obrirel.lib_player.R;

import java.util.Comparator;

public enum QualityType implements Comparable<QualityType>{
    P144,
    P240,
    P360,
    P480,
    P576,
    P720,
    P1080,
    OTHER,
    AUTO,
    AUDIO_LOW(60000),
    AUDIO_MEDIUM(96000),
    AUDIO_HIGH(160000);

    /**
     * Only the audio constants get a non-zero value. It is package-visible and can change at run
     * time, which every user sees because enum constants are single shared instances.
     */
    int varBW;

    QualityType(int varBW) {
        this.varBW = varBW;
    }

    QualityType() {
        varBW = 0;
    }

    /**
     * Restores the three audio values given in the constant declarations after any change to
     * varBW.
     */
    public static void reset() {
        AUDIO_LOW.varBW = 60000;
        AUDIO_MEDIUM.varBW = 96000;
        AUDIO_HIGH.varBW = 160000;
    }

    /**
     * For audio this returns a bitrate rather than a height, e.g. 60000 for AUDIO_LOW, which is
     * why audio sorts above 1080.
     */
    public int getDefaultHeight(){
        switch(this){
            case P144:
                return 144;
            case P240:
                return 240;
            case P360:
                return 360;
            case P480:
                return 480;
            case P576:
                return 576;
            case P720:
                return 720;
            case P1080:
                return 1080;
            case AUDIO_LOW:
            case AUDIO_MEDIUM:
            case AUDIO_HIGH:
                return varBW;
            default:
                return 0;
        }
    }

    public boolean isAudio() {
        return (ordinal() == AUDIO_LOW.ordinal() ||
                ordinal() == AUDIO_MEDIUM.ordinal() ||
                ordinal() == AUDIO_HIGH.ordinal());
    }

    /**
     * Matching is exact and case-sensitive: "720p" gives P720, while "720P", "Auto" or null give
     * OTHER.
     */
    public static QualityType getQualityType(String pStringQuality){
        if(pStringQuality == null)
            return OTHER;
        else{
            switch (pStringQuality) {
                case "144p":
                    return P144;
                case "240p":
                    return P240;
                case "360p":
                    return P360;
                case "480p":
                    return P480;
                case "576p":
                    return P576;
                case "720p":
                    return P720;
                case "1080p":
                    return P1080;
                case "low":
                    return AUDIO_LOW;
                case "medium":
                    return AUDIO_MEDIUM;
                case "high":
                    return AUDIO_HIGH;
            }
        }
        return OTHER;
    }

    /**
     * Picks the tallest tier not above height, audio included: 700 gives P576, 2000 gives P1080,
     * 70000 gives AUDIO_LOW, and anything under 144 falls back to P360.
     */
    public static QualityType getQualityFromHeight(int height) {
        QualityType quality = null;

        for (QualityType q : values()) {
            if ((q != OTHER) && (q != AUTO) && (height >= q.getDefaultHeight())) {
                if ((quality == null) || (q.getDefaultHeight() > quality.getDefaultHeight())) {
                    quality = q;
                }
            }
        }

        if (quality==null) {
            quality = P360;
        }

        return quality;
    }

    /**
     * Steps up within its own family; P1080, AUDIO_HIGH, AUTO and OTHER have no next step and
     * return null.
     */
    public QualityType getNextBetterQuality(){
        switch(this){
            case P144:
                return P240;
            case P240:
                return P360;
            case P360:
                return P480;
            case P480:
                return P576;
            case P576:
                return P720;
            case P720:
                return P1080;
            case AUDIO_LOW:
                return AUDIO_MEDIUM;
            case AUDIO_MEDIUM:
                return AUDIO_HIGH;
            default:
                return null;
        }
    }

    /**
     * Mirror of getNextBetterQuality: P144, AUDIO_LOW, AUTO and OTHER return null.
     */
    public QualityType getPreviousWorseQuality() {
        switch(this){
            case P240: return P144;
            case P360: return P240;
            case P480: return P360;
            case P576: return P480;
            case P720: return P576;
            case P1080: return P720;
            case AUDIO_MEDIUM: return AUDIO_LOW;
            case AUDIO_HIGH: return AUDIO_MEDIUM;
            default:return null;
        }
    }

    /**
     * P144, P240 and P576 have no label resource and return an empty string.
     */
    public String getLabelString(Context context) {
        switch(this){
            case P360:
                return context.getString(R.string.cz_obrirel_lib_player_quality_low);
            case P480:
                return context.getString(R.string.cz_obrirel_lib_player_quality_middle);
            case P720:
                return context.getString(R.string.cz_obrirel_lib_player_quality_high);
            case P1080:
                return context.getString(R.string.cz_obrirel_lib_player_quality_fullHD);
            case AUDIO_LOW:
                return context.getString(R.string.cz_obrirel_lib_player_quality_audioLow);
            case AUDIO_MEDIUM:
                return context.getString(R.string.cz_obrirel_lib_player_quality_audioMedium);
            case AUDIO_HIGH:
                return context.getString(R.string.cz_obrirel_lib_player_quality_audioHigh);
            case AUTO:
                return context.getString(R.string.cz_obrirel_lib_player_quality_auto);
            case OTHER:
                return context.getString(R.string.cz_obrirel_lib_player_quality_other);
            default:
                return "";
        }
    }

    /**
     * Audio shows its bitrate without a suffix, e.g. "96000" for AUDIO_MEDIUM; video shows height
     * plus p, e.g. "720p".
     */
    public String getPString(){
        if(this == AUTO){
            return "Auto";
        }
        else if (isAudio()) {
            return String.valueOf(getDefaultHeight());
        }

        return getDefaultHeight() + "p";
    }

    /**
     * Inverse of getQualityType for video tiers and audio names, so a parsed playlist key maps
     * back to the same key. AUTO returns "Auto", which getQualityType reads as OTHER.
     */
    public String getSplIdentifier(){
        if(this ==AUTO){
            return "Auto";
        }
        if(this == AUDIO_LOW){
            return "low";
        }
        if(this == AUDIO_MEDIUM){
            return "medium";
        }
        if(this == AUDIO_HIGH){
            return "high";
        }

        return getDefaultHeight() + "p";
    }

    /**
     * Ascending by getDefaultHeight. AUTO and OTHER both give 0 and compare as equal, so a sorted
     * set keeps only whichever of them was added first.
     */
    public final static Comparator<QualityType> QT_COMPARATOR = new Comparator<QualityType>() {
        @Override
        public int compare(QualityType item1, QualityType item2) {
            return item1.getDefaultHeight() - item2.getDefaultHeight();
        }
    };

    /**
     * Same ordering reversed, highest first.
     */
    public final static Comparator<QualityType> QT_COMPARATOR_INVERSE = new Comparator<QualityType>() {
        @Override
        public int compare(QualityType item1, QualityType item2) {
            return item2.getDefaultHeight() - item1.getDefaultHeight();
        }
    };

}
