/*
 * Exposes a native Vast::CVerification object to Java through JavaCPP, with one native getter per
 * field. Strings are converted from std::string, and the viewable impression comes back as a
 * by-value copy. toString joins all fields into a three-line text for logging.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.ByVal;
import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.StdString;

@Platform( include = "CVerification.h", library = "vastAndroid")
@Name("Vast::CVerification")
public class NVerification extends NPointer {

    @ByVal
    public native cz.obrirel.lib_player.vast.NViewableImpression getViewableImpression();

    @StdString
    public native String  getVendor();

    @StdString
    public native String  getJavascriptResource();

    @StdString
    public native String  getJavascriptApiFramework();

    @StdString
    public native String  getFlashResource();

    @StdString
    public native String  getFlashApiFramework();

    @Override
    public String toString() {
        String nverification;
        // Each getter call here crosses into native code. The output looks like
        // "viewableImpression …\nvendor V js J jsFramework F\nflash X flashFramework Y", with no
        // trailing newline.
        nverification = "viewableImpression " + getViewableImpression().toString() + "\n";
        nverification +="vendor " + getVendor()
        +" js " + getJavascriptResource()
        +" jsFramework " + getJavascriptApiFramework()
        + "\n";
        nverification+=
        "flash " + getFlashResource()
        +" flashFramework " + getFlashApiFramework();


        return nverification;

    }
}
