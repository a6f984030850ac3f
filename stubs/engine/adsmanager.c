/* Stand-in for the engine's natives of the ads manager (com.solsatra.adsmanager): neutral answers. */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_solsatra_adsmanager_JavaUtils_AdsManagerLog(JNIEnv *env, jclass c, jstring s, jstring m, jstring log) {}

JNIEXPORT void JNICALL Java_com_solsatra_adsmanager_AdMob_AdMobNotifyEvent(JNIEnv *env, jclass c, jint type, jint event, jint error) {}

JNIEXPORT void JNICALL Java_com_solsatra_adsmanager_FAN_FanNotifyEvent(JNIEnv *env, jclass c, jint type, jint event, jint error, jstring adsLocation) {}

JNIEXPORT void JNICALL Java_com_solsatra_adsmanager_MoPubAdaptor_MoPubNotifyEvent(JNIEnv *env, jclass c, jint type, jint event, jint error, jstring description, jstring id) {}

JNIEXPORT void JNICALL Java_com_solsatra_adsmanager_AdColony_AdColonyNotifyEvent(JNIEnv *env, jclass c, jint type, jstring sdkLocation, jint event, jint error, jint extra, jstring description, jstring adsLocation) {}

JNIEXPORT void JNICALL Java_com_solsatra_adsmanager_UnityAds_UnityAdsNotifyEvent(JNIEnv *env, jclass c, jint type, jint event, jint error, jint extra, jstring description, jstring adsLocation) {}

JNIEXPORT void JNICALL Java_com_solsatra_adsmanager_Vungle_VungleNotifyEvent(JNIEnv *env, jclass c, jint type, jint event, jint error, jint extra, jstring description, jstring adsLocation) {}

/* The harness's run loop returns at once; the back key is not taken. */
JNIEXPORT void JNICALL Java_com_solsatra_adsmanager_AndroidSimpleApp_NativeOnRun(JNIEnv *env, jclass c) {}

JNIEXPORT jboolean JNICALL Java_com_solsatra_adsmanager_AndroidSimpleApp_NativeOnBackPressed(JNIEnv *env, jclass c) { return JNI_FALSE; }

JNIEXPORT void JNICALL Java_com_solsatra_adsmanager_AndroidSimpleApp_NativeButtonClicked(JNIEnv *env, jclass c, jstring s) {}
