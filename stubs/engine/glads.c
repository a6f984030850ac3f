/* Stand-in for the engine's natives of the web-view ads and device bridge (com.solsatra.glads). */
#include <jni.h>
#include <time.h>

JNIEXPORT void JNICALL Java_com_solsatra_glads_AndroidWebView_NativeButtonClicked(JNIEnv *env, jclass cls, jlong parent, jint id) {}

/* Monotonic milliseconds: the Java side uses the time as a pop-up's request id. */
JNIEXPORT jlong JNICALL Java_com_solsatra_glads_AndroidWebView_NativeGetTime(JNIEnv *env, jclass cls) {
    struct timespec ts;
    clock_gettime(CLOCK_MONOTONIC, &ts);
    return (jlong) ts.tv_sec * 1000 + ts.tv_nsec / 1000000;
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_AndroidWebView_NativeOnCreateWindow(JNIEnv *env, jclass cls, jlong parent, jlong requestid, jstring baseurl) {}
JNIEXPORT void JNICALL Java_com_solsatra_glads_AndroidWebView_NativeOnFailedLoad(JNIEnv *env, jclass cls, jlong parent, jstring url) {}
JNIEXPORT void JNICALL Java_com_solsatra_glads_AndroidWebView_NativeOnFinishLoad(JNIEnv *env, jclass cls, jlong parent) {}
JNIEXPORT void JNICALL Java_com_solsatra_glads_AndroidWebView_NativeOnJavaScriptEvaluated(JNIEnv *env, jclass cls, jlong parent, jstring result, jint evaluateId) {}
JNIEXPORT void JNICALL Java_com_solsatra_glads_AndroidWebView_NativeOnTouch(JNIEnv *env, jclass cls, jlong parent) {}

/* Every URL may open, as for a released view. */
JNIEXPORT jboolean JNICALL Java_com_solsatra_glads_AndroidWebView_NativeShouldOpenURL(JNIEnv *env, jclass cls, jlong parent, jstring url) {
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_solsatra_glads_AndroidAds_NativeOnVolumeChanged(JNIEnv *env, jclass cls, jlong parent) {}
JNIEXPORT void JNICALL Java_com_solsatra_glads_AndroidDevice_nativeModalWebViewResponse(JNIEnv *env, jclass cls, jstring url, jstring body) {}
