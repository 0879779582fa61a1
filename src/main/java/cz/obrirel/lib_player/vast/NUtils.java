/*
 * Declares one static native registration call on Utils::Android::JniUtils; @Raw(withEnv=true)
 * makes JavaCPP pass the caller's JNIEnv into it.
 */
package cz.obrirel.lib_player.vast;

import cz.obrirel.nativesharedutils.NativeCallbackClass;

import org.bytedeco.javacpp.annotation.Name;
import org.bytedeco.javacpp.annotation.Platform;
import org.bytedeco.javacpp.annotation.Raw;

@Name("Utils::Android::JniUtils")
@Platform(include = "Utils/Android/JniUtils.h", library = "vastAndroid")
@NativeCallbackClass
public class NUtils {

    public native static @Raw(withEnv=true) void registerUtilsByEnv();

}
