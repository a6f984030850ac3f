package com.solsatra.android.ANMP.GloftUOHM.PackageUtils;

/** Calls from the plugins into the native engine. */
public class JNIBridge {

    /** True when another app plays music, so the game keeps its own music quiet. */
    public static native void NativeUserMusicIsPlaying(boolean playing);
}
