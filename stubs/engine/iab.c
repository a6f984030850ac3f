/* Stand-in for the engine's billing natives: no string table (lookups answer an empty Bundle), and the purchase-signature natives refuse. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_iab_InAppBilling_nativeInit(JNIEnv *env, jclass cls, jobject context) {}

JNIEXPORT jobject JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_iab_InAppBilling_nativeSendData(JNIEnv *env, jclass cls, jobject data) {
    jclass bundle = (*env)->FindClass(env, "android/os/Bundle");
    jmethodID init = (*env)->GetMethodID(env, bundle, "<init>", "()V");
    return (*env)->NewObject(env, bundle, init);
}

JNIEXPORT jlong JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_iab_SignatureVerifier_gn(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_iab_SignatureVerifier_in(JNIEnv *env, jclass cls, jlong handle) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_iab_SignatureVerifier_rn(JNIEnv *env, jclass cls, jlong handle) {}
JNIEXPORT jobject JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_iab_SignatureVerifier_gk(JNIEnv *env, jclass cls, jstring key) { return NULL; }
JNIEXPORT jint JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_iab_SignatureVerifier_bq(JNIEnv *env, jclass cls, jobject key, jstring data, jstring signature) { return -1; }
