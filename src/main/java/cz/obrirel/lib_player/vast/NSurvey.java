/*
 * Wraps native Vast::CSurvey with a URI and a MIME string. toString labels the MIME value as type,
 * and NInline appends this output as its survey line.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CSurvey")
@Platform(include="CSurvey.h", library = "vastAndroid")
public class NSurvey extends NPointer {
    public @StdString native String getUri();
    public @StdString native String getMime();

    @Override
    public String toString() {
        return "uri " + getUri() + " type " + getMime();
    }
}
