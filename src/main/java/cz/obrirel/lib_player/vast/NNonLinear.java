/*
 * Wraps native Vast::CNonLinear: static, HTML and iframe resources, data, skip offset,
 * click-through and click-tracking strings, and ad parameters returned by value. Its three native
 * event calls report click tracking, close and creative view. The first two send a position and a
 * URL; the last sends only a URL.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CNonLinear")
@Platform(include="CNonLinear.h", library = "vastAndroid")
public class NNonLinear extends NPointer{
    public @StdString native String getStaticResource();
    public @StdString native String getHtmlResource();
    public @StdString native String getIframeResource();
    public @StdString native String getData();
    /**
     * The skip offset here is a String, whereas NLinear.getSkipOffset returns an int, so the two
     * cannot be swapped without parsing.
     */
    public @StdString native String getSkipOffset();
    public @StdString native String getStaticResourceType();
    public @StdString native String getNonLinearClickThrough();
    public @StdString native String getNonLinearClickTracking();
    public @StdString native String getNonLinearClickTrackingId();
    public @ByVal native NAdParameters getAdParameters();

    public native void advertClickTrackingHit(long vitraPosition, String vitraUrl);
    public native void advertCloseHit(long vitraPosition, String vitraUrl);
    public native void advertCreativeViewHit(String vitraUrl);

    @Override
    public String toString() {
        String result = "static " + getStaticResource() + " staticType " + getStaticResourceType() + "\n";
        result += "html " + getHtmlResource() + " iframe " + getIframeResource() + "\n";
        result += "nonLinearClickthrough " + getNonLinearClickThrough() + " nonLinearClickTracking " + getNonLinearClickTracking();
        result += " trackingId " + getNonLinearClickTrackingId() + "\n";
        result += "AdParams: " + getAdParameters().toString() + "\n";
        return result;
    }
}
