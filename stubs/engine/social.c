/* Stand-in for the engine's natives of the social area (GLSocialLib): each call answers nothing and is logged to logcat, tag "engine", as "<method>: <message>". */
#include <jni.h>
#include <stdio.h>

static void told(JNIEnv *env, const char *method, jstring msg) {
    const char *text = msg ? (*env)->GetStringUTFChars(env, msg, NULL) : NULL;
    char line[1024];
    snprintf(line, sizeof line, "%s: %s", method, text ? text : "");
    if (text) (*env)->ReleaseStringUTFChars(env, msg, text);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (!log) { (*env)->ExceptionClear(env); return; }
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "engine");
    jstring out = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, i, tag, out);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, out);
    (*env)->DeleteLocalRef(env, log);
}

#define GAME_API(name) JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_GameAPI_GameAPIAndroidGLSocialLib_##name

GAME_API(nativeInit)(JNIEnv *env, jclass c) { told(env, "nativeInit", NULL); }
GAME_API(nativeGameAPIComplete)(JNIEnv *env, jclass c) { told(env, "nativeGameAPIComplete", NULL); }
GAME_API(nativeGameAPIDidNotComplete)(JNIEnv *env, jclass c, jstring msg) { told(env, "nativeGameAPIDidNotComplete", msg); }
GAME_API(nativeGameAPICompleteWithData)(JNIEnv *env, jclass c, jstring msg, jboolean val, jbyteArray data) { told(env, "nativeGameAPICompleteWithData", msg); }
GAME_API(nativeGameAPINotifyAuthChanges)(JNIEnv *env, jclass c, jboolean init, jstring error) { told(env, "nativeGameAPINotifyAuthChanges", error); }
GAME_API(nativeGameAPIDidPlusOneButton)(JNIEnv *env, jclass c) { told(env, "nativeGameAPIDidPlusOneButton", NULL); }
GAME_API(nativeGameAPISetCanceled)(JNIEnv *env, jclass c) { told(env, "nativeGameAPISetCanceled", NULL); }

JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_PlatformAndroid_nativeInit(JNIEnv *env, jclass c) { told(env, "PlatformAndroid.nativeInit", NULL); }
JNIEXPORT void JNICALL Java_com_solsatra_GLSocialLib_facebook_FacebookAndroidGLSocialLib_nativeInit(JNIEnv *env, jclass c) { told(env, "FacebookAndroidGLSocialLib.nativeInit", NULL); }
