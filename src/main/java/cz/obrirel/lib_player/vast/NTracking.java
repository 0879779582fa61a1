/*
 * Wraps native Vast::CTracking: an event name, a URI, and offset and relative offset ints.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CTracking")
@Platform(include="CTracking.h", library = "vastAndroid")
public class NTracking extends NPointer {
    public @StdString native String getEvent();
    public @StdString native String getUri();
    public native int getOffset();
    public native int getRelativeOffset();

    /**
     * This is a plain Java field and is not mapped to native code. It starts false, and none of
     * these wrappers set it.
     */
    public boolean hit = false;

    @Override
    public String toString() {
        return "tracking: event " + getEvent() + " uri " + getUri() + " offset " + getOffset();
    }
}
