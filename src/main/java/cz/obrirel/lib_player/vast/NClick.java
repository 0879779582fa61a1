/*
 * Wraps native Vast::CClick and holds its id and URI as Java Strings converted from std::string;
 * toString prints the URI before the id.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CClick")
@Platform(include="CClick.h", library = "vastAndroid")
public class NClick extends NPointer {
    public @StdString native String getId();
    public @StdString native String getUri();
    @Override
    public String toString() {
        return "click: uri " + getUri() + " id " + getId();
    }
}
