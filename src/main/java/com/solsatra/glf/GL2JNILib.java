package com.solsatra.glf;

import android.view.ViewParent;

/**
 * The engine's GL entry points, and the view settings that the engine fills in InitViewSettings()
 * before the GL view chooses its EGL config.
 */
public class GL2JNILib {

	public static int colorDepth = 16;
	public static int depthBits = 16;
	public static int stencilBits = 8;
	public static int coverageSamples = 0;
	public static int coverageMode = 0;

	/**
	 * @param state 1 for a press, 0 for a release, 2 for a move
	 */
	public static native void touchEvent(int state, int x, int y, int pointerId);

	public static native void init();

	public static native void setResourcePath(String path);

	public static native boolean processTouchpadAsPointer(int mode, ViewParent parent, boolean enable);

	public static native void accelerometerEvent(float x, float y, float z);

	public static native void step();

	public static native void resize(int width, int height);

	public static native void stateChanged(boolean created);

	public static native int getNumExtraContext();

	public static native void setNumExtraContext(int count);

	public static native void initGL();

	public static native void InitViewSettings();
}
