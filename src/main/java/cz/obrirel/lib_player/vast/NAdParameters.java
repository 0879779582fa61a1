/*
 * Wraps native Vast::CAdParameters and exposes the parameter content as a Java String converted
 * from std::string, plus a flag telling whether that content is XML-encoded.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CAdParameters")
@Platform(include="CAdParameters.h", library = "vastAndroid")
public class NAdParameters extends NPointer {
    public @StdString native String getContent();
    public native boolean isXmlEncoded();

    @Override
    public String toString() {
        return "content " + getContent() + " isXmlEnc " + isXmlEncoded();
    }
}
