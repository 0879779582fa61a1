/*
 * Wraps native Vast::CIcon: its size, position, timing and pixel ratio as ints, its static, iframe
 * and HTML resources, a view tracking URI and click data. It also has two native calls that report
 * an icon view or an icon click, each with a position and a URL.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.SharedPtr;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CIcon")
@Platform(include="CIcon.h", library = "vastAndroid")
public class NIcon extends NPointer {
    public @StdString native String getProgram();
    public native int getWidth();
    public native int getHeight();
    public native int getXPosition();
    public native int getYPosition();
    public native int getOffset();
    public native int getDuration();
    public native int getPxRation();
    public @StdString native String getStaticResource();
    public @StdString native String getIframeResource();
    public @StdString native String getHtmlResource();
    public @StdString native String getApiFramework();
    public @StdString native String getIconViewTrackingUri();
    public @SharedPtr native NVideoClick getIconClicks();
    public native void onView(long vitraPosition, String vitraUrl);
    public native void onClick(long vitraPosition, String vitraUrl);

    @Override
    public String toString() {
        String result = "icon: program " + getProgram() + " w,h " + getWidth() + "," + getHeight() + " x,y " + getXPosition() + "," + getYPosition() + "\n";
        result += "offset " + getOffset() + " duration " + getDuration() + " pxRatio " + getPxRation() + " apiFramework " + getApiFramework() + "\n";
        result += "static " + getStaticResource() + " iframe " + getIframeResource() + " html " + getHtmlResource() + "\n";
        result += "iconViewTracking " + getIconViewTrackingUri() + "\n";
        // The nested NVideoClick is printed last, through its own toString.
        result += "iconClicks " + getIconClicks().toString();
        return result;
    }
}
