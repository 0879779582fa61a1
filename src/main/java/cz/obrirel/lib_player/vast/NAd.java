/*
 * JavaCPP binding to the native Vast::CAd class in the vastAndroid library. It exposes an ad's id,
 * sequence and flags, its inline and wrapper sections as shared pointers, and native calls that
 * report an impression or an error.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.SharedPtr;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CAd")
@Platform(include="CAd.h", library = "vastAndroid")
public class NAd extends NAdWrap {
    public @StdString native String getId();
    public @SharedPtr native NInline getInline();
    public @SharedPtr native NWrapper getWrapper();
    public native int getSequence();
    public native boolean isDefault();
    public native void hitImpression();
    /**
     * Passes the error code, playback position and media file URL to native code in one call.
     */
    public native void hitError(int code, long position, String mediaFileUrl);
    public native boolean isConditionalAd();

    @Override
    public String toString() {
        // Every native getter is called again on each toString call, and nothing is cached.
        String result = "Ad :\n";
        result += " id " + getId() + " sequence " + getSequence() + " conditional " + isConditionalAd() + "\n";
        result += getInline().toString() + "\n";
        result += getWrapper().toString() + "\n";
        return result;
    }
}
