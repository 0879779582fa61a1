/*
 * Wraps the native Vast::CInteractiveCreativeFile under a Java class name that differs from the
 * native one. It exposes the URI, type and API framework, and toString ends with its own newline.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CInteractiveCreativeFile")
@Platform(include="CInteractiveCreativeFile.h", library = "vastAndroid")
public class NInteractiveMediaFile extends NPointer {

    public @StdString native String getUri();
    public @StdString native String getApiFramework();
    public @StdString native String getType();

    @Override
    public String toString() {
        return " uri " + getUri() + " type " + getType() + " framework " + getApiFramework() + "\n";
    }
}
