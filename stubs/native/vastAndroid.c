/*
 * Stand-in for the native VAST library "vastAndroid" (the maker's, not available): the JNI entry points that
 * the player's Java peers in cz.obrirel.lib_player.vast call, built with the machine's gcc. It parses nothing:
 * every parse leaves a VAST model with no ads, so the player plays its content without VAST adverts.
 */
#include <jni.h>

/* NUtils.registerUtilsByEnv(): nothing to register. */
JNIEXPORT void JNICALL Java_cz_obrirel_lib_1player_vast_NUtils_registerUtilsByEnv(JNIEnv *env, jclass cls) {
}

/* NVast.allocate(): the peer keeps address 0, so release() has nothing to free. */
JNIEXPORT void JNICALL Java_cz_obrirel_lib_1player_vast_NVast_allocate(JNIEnv *env, jobject self) {
}

JNIEXPORT void JNICALL Java_cz_obrirel_lib_1player_vast_NVast_parseVastFromUri(JNIEnv *env, jobject self, jstring uri) {
}

JNIEXPORT void JNICALL Java_cz_obrirel_lib_1player_vast_NVast_parseVastFromXml(JNIEnv *env, jobject self, jstring xml) {
}

/* NVast.getVast(): an empty model. */
JNIEXPORT jobject JNICALL Java_cz_obrirel_lib_1player_vast_NVast_getVast(JNIEnv *env, jobject self) {
    jclass model = (*env)->FindClass(env, "cz/obrirel/lib_player/vast/NVastTagModel");
    if (model == NULL) return NULL;
    jmethodID init = (*env)->GetMethodID(env, model, "<init>", "()V");
    if (init == NULL) return NULL;
    return (*env)->NewObject(env, model, init);
}

JNIEXPORT jdouble JNICALL Java_cz_obrirel_lib_1player_vast_NVastTagModel_getVersion(JNIEnv *env, jobject self) {
    return 0.0;
}

JNIEXPORT jint JNICALL Java_cz_obrirel_lib_1player_vast_NVastTagModel_getAdsLength(JNIEnv *env, jobject self) {
    return 0;
}

JNIEXPORT jobject JNICALL Java_cz_obrirel_lib_1player_vast_NVastTagModel_getAdAt(JNIEnv *env, jobject self, jint position) {
    return NULL;
}

JNIEXPORT jobject JNICALL Java_cz_obrirel_lib_1player_vast_NVastTagModel_getViewableImpression(JNIEnv *env, jobject self) {
    return NULL;
}
