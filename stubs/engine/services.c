/* Stand-in for the engine's natives of the services area (plugins, popups): each answers neutrally. */
#include <jni.h>

#define POPUPS(name) Java_com_solsatra_android_ANMP_GloftUOHM_PopUpsBridgeClass_##name

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_PackageUtils_JNIBridge_NativeUserMusicIsPlaying(JNIEnv *env, jclass cls, jboolean playing) {}

JNIEXPORT void JNICALL POPUPS(nativeOnErrorMessage)(JNIEnv *env, jclass cls, jint error) {}
JNIEXPORT void JNICALL POPUPS(nativeLog)(JNIEnv *env, jclass cls, jint mode, jstring sender, jstring msg, jint maxLength) {}
JNIEXPORT void JNICALL POPUPS(nativeOnDownloadState)(JNIEnv *env, jclass cls, jint state) {}
JNIEXPORT void JNICALL POPUPS(nativeOnAssetTracking)(JNIEnv *env, jclass cls, jstring data) {}
JNIEXPORT void JNICALL POPUPS(nativeOnViewState)(JNIEnv *env, jclass cls, jint viewState) {}
