/*
 * Wraps native Vast::CCategory and gives its category code and authority as Java Strings; toString
 * reads both through native calls each time and prints the code before the authority.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.StdString;

@Name("Vast::CCategory")
@Platform(include="CCategory.h", library = "vastAndroid")
public class NCategory extends NPointer {
    public @StdString native String getCategoryCode();
    public @StdString native String getAuthority();

    @Override
    public String toString() {
        return "code " + getCategoryCode() + " authority " + getAuthority();
    }
}
