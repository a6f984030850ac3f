/* Stand-in for the engine's natives of the core (game activity, Game, Misc, DataSharing, GL). */
#include <jni.h>

JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_WelcomeScreenTouch(JNIEnv *env, jclass cls, jstring s) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_WelcomeScreenTouchForIAP(JNIEnv *env, jclass cls, jstring s) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_WelcomeScreenTouchPopupClose(JNIEnv *env, jclass cls, jstring s) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_isWindowFocus(JNIEnv *env, jclass cls, jboolean b) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_mSolsatraVideosReward(JNIEnv *env, jclass cls, jstring s) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_mTapjoyReward(JNIEnv *env, jclass cls, jstring s) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_nativeHandleKey(JNIEnv *env, jclass cls, jint key, jboolean up) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_nativeOnLowMemory(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_nativeReceivedTokenFromCrossPromoVideos(JNIEnv *env, jclass cls, jint n) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_nativeSetGameFocusAfterInt(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_nativeSetSolsatraVideo(JNIEnv *env, jclass cls, jint type, jint amount) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_nativeSetIntNormal(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_nativeSetKeyboardEnabled(JNIEnv *env, jclass cls, jint e) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_onDestroyGame(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_pauseGame(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_requestIGM(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_resumeGame(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_nativeHandleMessage(JNIEnv *env, jclass cls, jobject msg) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_nativeShowCrossPromoVideosPopup(JNIEnv *env, jclass cls, jstring s) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_nativeonEditorAction(JNIEnv *env, jclass cls, jstring s) {}
JNIEXPORT jint JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_nativeIsFirstAppLaunch(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT jboolean JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_UNOFGame_nativeIsMainMenu(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jint JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Game_nativeCanInterrupt(JNIEnv *env, jclass cls) { return 1; }
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Game_nativeGetInfo(JNIEnv *env, jclass cls, jstring a, jstring b, jstring c, jstring d) {}
JNIEXPORT jint JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Game_nativeGetLanguageGameIndex(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Game_nativeInit(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Game_nativeInitExtended(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Game_nativeResetActiveInAppBilling(JNIEnv *env, jclass cls) {}
JNIEXPORT jboolean JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Game_nativeIsActiveInAppBilling(JNIEnv *env, jclass cls) { return JNI_FALSE; }
JNIEXPORT jint JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Game_nativeIsShowGLConnectButton(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Game_nativeOnKeyDown(JNIEnv *env, jclass cls, jint k) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Game_nativeOnKeyUp(JNIEnv *env, jclass cls, jint k) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Game_nativeOrientation(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Game_nativeAccelerator(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Misc_nativeInit(JNIEnv *env, jclass cls, jint a, jint b, jint c, jstring s) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Misc_nativeResize(JNIEnv *env, jclass cls, jint w, jint h) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Misc_nativeRender(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_Misc_nativeDestroy(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_android_ANMP_GloftUOHM_DataSharing_doNativeInit(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_glf_GL2JNILib_touchEvent(JNIEnv *env, jclass cls, jint state, jint x, jint y, jint id) {}
JNIEXPORT void JNICALL Java_com_solsatra_glf_GL2JNILib_init(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_glf_GL2JNILib_step(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_glf_GL2JNILib_initGL(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_glf_GL2JNILib_InitViewSettings(JNIEnv *env, jclass cls) {}
JNIEXPORT void JNICALL Java_com_solsatra_glf_GL2JNILib_setResourcePath(JNIEnv *env, jclass cls, jstring path) {}
JNIEXPORT jboolean JNICALL Java_com_solsatra_glf_GL2JNILib_processTouchpadAsPointer(JNIEnv *env, jclass cls, jint mode, jobject parent, jboolean enable) { return JNI_FALSE; }
JNIEXPORT void JNICALL Java_com_solsatra_glf_GL2JNILib_accelerometerEvent(JNIEnv *env, jclass cls, jfloat x, jfloat y, jfloat z) {}
JNIEXPORT void JNICALL Java_com_solsatra_glf_GL2JNILib_resize(JNIEnv *env, jclass cls, jint w, jint h) {}
JNIEXPORT void JNICALL Java_com_solsatra_glf_GL2JNILib_stateChanged(JNIEnv *env, jclass cls, jboolean created) {}
JNIEXPORT jint JNICALL Java_com_solsatra_glf_GL2JNILib_getNumExtraContext(JNIEnv *env, jclass cls) { return 0; }
JNIEXPORT void JNICALL Java_com_solsatra_glf_GL2JNILib_setNumExtraContext(JNIEnv *env, jclass cls, jint n) {}
