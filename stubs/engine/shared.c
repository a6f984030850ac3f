/* Stand-in for the engine's natives of the shared classes (game controllers): each does nothing. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_GLUtils_controller_NativeBridgeHIDControllers_NativeHandleInputEvents(JNIEnv *env, jclass cls, jint id, jdouble value) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_GLUtils_controller_NativeBridgeHIDControllers_NativeControllerDisconnected(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_GLUtils_controller_NativeBridgeHIDControllers_NativeControllerConnected(JNIEnv *env, jclass cls, jstring name) {}
