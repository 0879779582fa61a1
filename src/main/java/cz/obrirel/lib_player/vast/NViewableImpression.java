/*
 * Maps the native Vast::CViewableImpression through JavaCPP, returning its four fields as Java
 * strings converted from std::string. toString prints them on one line, such as "viewable A
 * notViewable B undetermined C id D".
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.StdString;

@Platform( include = "CViewableImpression.h", library = "vastAndroid")
@Name("Vast::CViewableImpression")
public class NViewableImpression extends NPointer {
    @StdString
    public native String getViewable();

    @StdString
    public native String getNotViewable();

    @StdString
    public native String getViewUndetermined();

    @StdString
    public native String getId();

    @Override
    public String toString() {
        String nviewableImpresion;
        nviewableImpresion ="viewable " + getViewable()
        +" notViewable " + getNotViewable()
        +" undetermined " + getViewUndetermined()
        +" id " + getId();


        return nviewableImpresion;
    }


}
