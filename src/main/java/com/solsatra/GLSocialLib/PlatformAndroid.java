package com.solsatra.GLSocialLib;

/**
 * The engine's platform part of the social library. The game starts it once its own native init
 * has run (Misc.initTemplateJNI).
 */
public class PlatformAndroid {

    public static native void nativeInit();
}
