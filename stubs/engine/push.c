/* Stand-in for the engine's natives of the push area (PushNotification.SimplifiedAndroidUtils). */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_PushNotification_SimplifiedAndroidUtils_nativeSendPNDataToTracking(JNIEnv *env, jclass cls, jint launchGame, jstring title) {
}

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_PushNotification_SimplifiedAndroidUtils_nativeResetPNDataTracking(JNIEnv *env, jclass cls) {
}
