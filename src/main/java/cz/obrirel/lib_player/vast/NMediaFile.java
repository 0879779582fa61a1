/*
 * Wraps native Vast::CMediaFile, a media file listed by NLinear. It exposes URI, id, delivery,
 * type, codec and API framework as Strings, width, height and three bitrate values as ints, and
 * two boolean flags. toString prints these across four lines, each ending in a newline. NLinear
 * appends one more newline, so its dump shows a blank line between files.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CMediaFile")
@Platform(include="CMediaFile.h", library = "vastAndroid")
public class NMediaFile extends NPointer {
    public @StdString native String getUri();
    public @StdString native String getId();
    public @StdString native String getDelivery();
    public @StdString native String getType();
    public @StdString native String getCodec();
    public @StdString native String getApiFramework();
    public native int getWidth();
    public native int getHeight();
    public native int getBitrate();
    public native int getMinBitrate();
    public native int getMaxBitrate();
    public native boolean isMaintainAspectRatio();
    public native boolean isScalable();

    @Override
    public String toString() {
        String result = "mediaFile: uri " + getUri() + " w,h " + getWidth() + "," + getHeight() + " type " + getType() + "\n";
        result += "id " + getId() + " delivery " + getDelivery() + " bitrate " + getBitrate() + "\n";
        result += "codec " + getCodec() + " maintainAspect " + isMaintainAspectRatio() + " apiFramework " + getApiFramework() + "\n";
        result += "minBitrate " + getMinBitrate() + " maxBitrate " + getMaxBitrate() + " scalable " + isScalable() + "\n";
        return result;
    }
}
