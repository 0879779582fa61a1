/*
 * Wraps native Vast::CLinear: the skip offset and duration as ints, a URL string, click data, ad
 * parameters, an interactive file, and three indexed collections of media files, icons and
 * tracking events. Each collection is read by pairing a count with an index getter and copying the
 * results into a new Java list. The advert...Hit methods and reportAdvertProgress pass player
 * events down to the native object.
 */
package cz.obrirel.lib_player.vast;

import java.util.ArrayList;
import java.util.List;

import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.SharedPtr;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CLinear")
@Platform(include="CLinear.h", library = "vastAndroid")
public class NLinear extends NPointer {

    public native int getSkipOffset();
    public native int getDuration();
    public @StdString native String getMezannineUrl();
    public @ByVal @SharedPtr native NVideoClick getVideoClicks();
    public @ByVal native NAdParameters getAdParameters();
    public @ByVal native NInteractiveMediaFile getInteractiveMediaFile();
    private @SharedPtr native NTracking getTrackingEventAt(int position);
    private native int getTrackingEventsLength();
    private @SharedPtr native NIcon getIconAt(int position);
    private native int getIconsLength();
    /**
     * Unlike icons and tracking events, the media file index getter and count are public, so a
     * caller can fetch one file without building the whole list. Valid indexes run from 0 to
     * getMediaFilesLength() minus 1.
     */
    public @SharedPtr native NMediaFile getMediaFileAt(int position);
    public native int getMediaFilesLength();

    /**
     * The start and creative-view calls take only the URL; the other event calls also pass the
     * playback position as a long.
     */
    public native void advertStartHit(String vitraUrl);
    public native void advertSkipHit(long vitraPosition, String vitraUrl);
    public native void advertClickTrackingHit(long vitraPosition, String vitraUrl);
    public native void advertCompleteHit(long vitraPosition, String vitraUrl);
    public native void advertCreativeViewHit(String vitraUrl);
    public native void advertExpandHit(long vitraPosition, String vitraUrl);
    public native void advertCollapseHit(long vitraPosition, String vitraUrl);
    public native void advertPauseHit(long vitraPosition, String vitraUrl);
    public native void advertResumeHit(long vitraPosition, String vitraUrl);
    public native void reportAdvertProgress(long vitraPosition, String vitraUrl);

    /**
     * With a native count of 3 this fetches indexes 0, 1 and 2 in that order, so the list order
     * matches the native order.
     */
    public List<NMediaFile> getMediaFiles(){
        List<NMediaFile> retVal = new ArrayList<>();
        int size = getMediaFilesLength();
        for (int i=0;i<size;i++){
            retVal.add(getMediaFileAt(i));
        }
        return retVal;
    }
    public List<NIcon> getIcons(){
        List<NIcon> retVal = new ArrayList<>();
        int size = getIconsLength();
        for (int i=0;i<size;i++){
            retVal.add(getIconAt(i));
        }
        return retVal;
    }
    /**
     * Tracking events are read the same way into a new list on each call, so changing the returned
     * list leaves the native collection untouched.
     */
    public List<NTracking> getTrackings(){
        List<NTracking> retVal = new ArrayList<>();
        int size = getTrackingEventsLength();
        for (int i=0;i<size;i++){
            retVal.add(getTrackingEventAt(i));
        }
        return retVal;
    }

    @Override
    public String toString() {
        String result = "Linear: skipOffset " + getSkipOffset() + " duration " + getDuration() + " mezzanin " + getMezannineUrl() + "\n";
        result += "adParams " + getAdParameters().toString() + "\n";
        for (NMediaFile file : getMediaFiles()){
            result += file.toString() + "\n";
        }
        result += "interactiveMedia " + getInteractiveMediaFile().toString() + "\n";
        result += "videoclicks " + getVideoClicks().toString() + "\n";
        for (NTracking tracking :getTrackings()){
            result += tracking.toString() + "\n";
        }
        for (NIcon icon : getIcons()){
            result += icon.toString() + "\n";
        }
        return result;
    }
}
