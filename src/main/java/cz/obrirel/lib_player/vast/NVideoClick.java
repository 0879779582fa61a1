/*
 * Wraps the native Vast::CVideoClick through JavaCPP, giving a click-through, a custom click and
 * an indexed list of click trackings as by-value NClick copies. getTrackings turns the native
 * length and index accessors into a Java list, which toString then prints one entry per line.
 */
package cz.obrirel.lib_player.vast;

import java.util.ArrayList;
import java.util.List;

import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;

@Platform( include = "CVideoClick.h", library = "vastAndroid")
@Name("Vast::CVideoClick")
public class NVideoClick extends NPointer  {

    @ByVal
    public native NClick getClickThrough();

    @ByVal
    public native NClick getCustomClick();

    @ByVal
    private native NClick getClickTrackingAt(int index);

    private native int getClickTrackingLength();

    /**
     * Builds a new list on each call. The length is re-read from native code on every loop pass,
     * and a length of zero gives an empty list.
     */
    public List<NClick> getTrackings() {
        List<cz.obrirel.lib_player.vast.NClick> trackings = new ArrayList<>();
        for (int i = 0; i < getClickTrackingLength(); i++) {
            trackings.add(getClickTrackingAt(i));
        }
        return trackings;
    }

    @Override
    public String toString() {
        String nVideoClick;
        nVideoClick = "videoclick: clickthrough " + getClickThrough().toString() + " customClick " + getCustomClick().toString() + "\n";
        nVideoClick += "trackings: ";
        for (NClick nclk :getTrackings())
        {
            nVideoClick+=nclk.toString() + "\n";
        }

        return nVideoClick;
    }

}
