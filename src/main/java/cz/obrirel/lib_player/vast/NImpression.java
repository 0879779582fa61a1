/*
 * Wraps native Vast::CImpression with an id and a URI. hit() is a native call that takes no
 * arguments and returns nothing.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CImpression")
@Platform(include="CImpression.h", library = "vastAndroid")
public class NImpression extends NPointer {
    public @StdString native String getId();
    public @StdString native String getUri();

    public native void hit();

    @Override
    public String toString() {
        return "id " + getId() + " uri " + getUri();
    }
}
