/*
 * Wraps native Vast::CAdSystem and exposes its name and version as Java Strings converted from
 * std::string; toString joins them with the version first.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CAdSystem")
@Platform(include="CAdSystem.h", library = "vastAndroid")
public class NAdSystem extends NPointer {

    public @StdString native String getVersion();
    public @StdString native String getName();
    @Override
    public String toString() {
        return "version " + getVersion() + " name " + getName();
    }
}
