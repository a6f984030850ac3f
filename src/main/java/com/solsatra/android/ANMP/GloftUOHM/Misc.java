/*
 * Declares native render entry points and runs JNI setup: initTemplateJNI gathers phone info, then
 * calls Game's native init, then the Facebook and platform social libraries' native init, in that
 * order.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import com.solsatra.GLSocialLib.PlatformAndroid;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;

public class Misc
{
	public static void initVideoPlayer() {}
	
	private static native void nativeInit(int paramInt1, int paramInt2, int paramInt3, String paramString);
	
	private static native void nativeResize(int width, int height);
	
	private static native void nativeRender();
	
	private static native void nativeDestroy();
	
	public static void initTemplateJNI()
	{
		Game.GetPhoneInfo();
		
		Game.nativeInit();
		
		FacebookAndroidGLSocialLib.nativeInit();
		PlatformAndroid.nativeInit();
	}
}
