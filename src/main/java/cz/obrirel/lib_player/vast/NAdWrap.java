/*
 * Base wrapper for native Vast::CAdWrap; NAd extends it, and getParent returns the parent as
 * another NAdWrap held through a shared pointer.
 */
package cz.obrirel.lib_player.vast;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.SharedPtr;

@Name("Vast::CAdWrap")
@Platform(include="CAdWrap.h", library = "vastAndroid")
public class NAdWrap extends NPointer {
    public @SharedPtr native NAdWrap getParent();
}
